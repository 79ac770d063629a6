// Stand-in for the push socket library's logger interface (client.connect.socket.log.Logger, not
// served by Maven Central).
package client.connect.socket.log;

public interface Logger {
    void log(int level, String info, Throwable e);
}
