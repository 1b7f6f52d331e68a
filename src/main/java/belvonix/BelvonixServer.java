package belvonix;

import discovery.DiscoveryServiceImpl;
import io.grpc.Server;
import io.grpc.ServerBuilder;
import java.io.IOException;

/**
 * The program: one gRPC server that serves the discovery and the monitor services.
 */
public class BelvonixServer {

    /**
     * Starts the server on the port (0 takes a free one) and returns it.
     */
    public static Server start(int port, String logFile) throws IOException {
        return ServerBuilder.forPort(port)
                .addService(new DiscoveryServiceImpl())
                .addService(new MonitorServiceImpl(logFile))
                .build()
                .start();
    }

    /**
     * Arguments: [port] [logFile], by default 50051 and belvonix.log.
     */
    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 50051;
        String logFile = args.length > 1 ? args[1] : "belvonix.log";
        Server server = start(port, logFile);
        System.out.println("Belvonix server listening on port " + server.getPort());
        server.awaitTermination();
    }
}
