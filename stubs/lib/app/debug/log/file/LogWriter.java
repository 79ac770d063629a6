// Stand-in for the debug file logger app.debug.log.file.LogWriter (not served by Maven Central):
// appends each entry to push-debug.log in the temporary folder (the app's cache folder on Android).
package app.debug.log.file;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class LogWriter {
    public static synchronized void write(long timeMillis, String text) {
        File file = new File(System.getProperty("java.io.tmpdir"), "push-debug.log");
        try {
            Writer writer = new FileWriter(file, true);
            try {
                writer.write(timeMillis + " " + text + "\n");
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
