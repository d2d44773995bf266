package gl;

/** A linked GL program; programId is -1 once the program is deleted. */
public class ProgramHandle {
    public int programId = -1;
}
