/*
 * Records service heartbeats and writes service log lines over gRPC. receiveHeartbeat stamps each
 * incoming registry entry with the server's clock, stores it by service name and echoes it back,
 * and getHeartbeats returns whatever is stored at that moment. The two log calls each build one
 * text line and pass it to append, which adds it to the file under the instance lock. reply then
 * sends append's true or false as the response, so a failed write reaches the client as success
 * false, not as a gRPC error.
 */
package belvonix;

import io.grpc.stub.StreamObserver;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the latest heartbeat of each service in memory and appends the services' logs to one
 * file, a line a call.
 */
public class MonitorServiceImpl extends MonitorServiceGrpc.AbstractMonitorService {

    private final Path logFile;
    /**
     * Holds one heartbeat per service name, and a later heartbeat for the same name replaces the
     * earlier one. Nothing in this class ever removes an entry. A concurrent map is used because
     * calls can arrive on several threads at once.
     */
    private final Map<String, Belvonix.Heartbeat> heartbeats = new ConcurrentHashMap<>();

    public MonitorServiceImpl(String logFile) {
        this.logFile = Paths.get(logFile);
    }

    @Override
    public void receiveHeartbeat(discovery.Discovery.RegistryEntry request,
                                 StreamObserver<Belvonix.Heartbeat> responseObserver) {
        Belvonix.Heartbeat heartbeat = Belvonix.Heartbeat.newBuilder()
                .setService(request)
                .setTimestamp(System.currentTimeMillis())
                .build();
        heartbeats.put(request.getName(), heartbeat);
        responseObserver.onNext(heartbeat);
        responseObserver.onCompleted();
    }

    @Override
    public void getHeartbeats(Belvonix.Empty request,
                              StreamObserver<Belvonix.HeartbeatList> responseObserver) {
        // The map's values come out in no defined order, so clients must not rely on the order of
        // the list.
        responseObserver.onNext(
                Belvonix.HeartbeatList.newBuilder().addAllHeartbeats(heartbeats.values()).build());
        responseObserver.onCompleted();
    }

    @Override
    public void writeMessageLog(Belvonix.MessageLog request,
                                StreamObserver<Belvonix.LogWriteResponse> responseObserver) {
        reply(append(request.getServiceName() + " " + request.getMessage()), responseObserver);
    }

    @Override
    public void writeValueLog(Belvonix.ValueLog request,
                              StreamObserver<Belvonix.LogWriteResponse> responseObserver) {
        // For example, service alpha, name load and value 0.75 give the text "alpha load=0.75",
        // and append then puts a timestamp in front of it.
        reply(append(request.getServiceName() + " " + request.getName() + "=" + request.getValue()),
                responseObserver);
    }

    /**
     * Appends one line, headed by the current ISO-8601 time. Synchronized so that the lines of
     * concurrent calls do not mix.
     */
    private synchronized boolean append(String text) {
        try {
            // CREATE makes the file on first use and APPEND keeps existing content. Instant prints
            // in UTC as ISO-8601 ending in Z. The lock only orders writes made through this
            // instance.
            Files.writeString(logFile, Instant.now() + " " + text + "\n",
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            return true;
        } catch (IOException e) {
            // Any IOException, such as the path naming a directory, becomes false instead of an
            // exception.
            return false;
        }
    }

    private static void reply(boolean success, StreamObserver<Belvonix.LogWriteResponse> responseObserver) {
        responseObserver.onNext(Belvonix.LogWriteResponse.newBuilder().setSuccess(success).build());
        responseObserver.onCompleted();
    }
}
