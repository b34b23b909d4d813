/*
 * Stand-in for the database host that the sqli driver talks to. No registry serves the real host,
 * so this small server speaks the channel protocol of vortex.dbChannel and hands every SQL
 * statement to H2, which does the real work.
 */
package sqlihost;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The stand-in host: a TCP server on a port given at start, one thread per connection. Options:
 * the service name it answers to, a host login it demands (login/password, or null for none), the
 * host byte order and whether it is an EBCDIC host.
 */
public class StandInHost implements AutoCloseable {

    public static final int DEFAULT_PORT = 9088;
    public static final String DEFAULT_SERVICE = "sqlihost";

    final String service;
    final String login;
    final boolean littleEndian;
    final boolean ebcdic;
    private final ServerSocket server;

    public StandInHost(int port, String service, String login, boolean littleEndian, boolean ebcdic)
            throws IOException {
        this.service = service;
        this.login = login;
        this.littleEndian = littleEndian;
        this.ebcdic = ebcdic;
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptAll, "stand-in host " + port());
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    private void acceptAll() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread session = new Thread(new HostSession(this, socket), "stand-in session");
                session.setDaemon(true);
                session.start();
            } catch (IOException e) {
                // closed, or one failed accept: the loop condition decides
            }
        }
    }

    public void close() throws IOException {
        server.close();
    }

    /** Starts the host alone: --port N --service NAME --login LOGIN/PASSWORD --little-endian --ebcdic */
    public static void main(String[] args) throws Exception {
        int port = DEFAULT_PORT;
        String service = DEFAULT_SERVICE;
        String login = null;
        boolean little = false;
        boolean ebcdic = false;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[++i]); break;
                case "--service": service = args[++i]; break;
                case "--login": login = args[++i]; break;
                case "--little-endian": little = true; break;
                case "--ebcdic": ebcdic = true; break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        StandInHost host = new StandInHost(port, service, login, little, ebcdic);
        System.out.println("stand-in host: service " + service + " on 127.0.0.1:" + host.port());
        Thread.currentThread().join();
    }
}
