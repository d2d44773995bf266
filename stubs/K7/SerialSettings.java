// Stand-in for a library internal reached only from AbstractBridge kinds nothing in the app constructs.
package K7;

public class SerialSettings {
}
