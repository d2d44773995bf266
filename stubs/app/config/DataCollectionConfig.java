// Stand-in for Firebase's data-collection setting (Firebase is not served).
package app.config;

public class DataCollectionConfig {
    public boolean dataCollectionEnabled;
}
