/*
 * Tests the monitor service end to end through a real server on a free port and a plaintext local
 * channel. Each test calls start with a log path inside its own temporary directory, and stop
 * shuts the channel and server down afterwards. A test that never called start would fail in stop
 * on the null fields.
 */
package belvonix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import discovery.Discovery;
import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.Server;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MonitorServiceImplTest {

    @TempDir
    Path dir;
    private Server server;
    private ManagedChannel channel;

    /**
     * Port 0 lets the server pick a free port, and server.getPort() then gives the real one to
     * connect to. Both objects are kept in fields so that stop can close them.
     */
    private MonitorServiceGrpc.MonitorServiceBlockingStub start(Path logFile) throws Exception {
        server = BelvonixServer.start(0, logFile.toString());
        channel = ManagedChannelBuilder.forAddress("localhost", server.getPort()).usePlaintext().build();
        return MonitorServiceGrpc.newBlockingStub(channel);
    }

    @AfterEach
    void stop() {
        channel.shutdownNow();
        server.shutdownNow();
    }

    private static Discovery.RegistryEntry entry(String name, int port) {
        return Discovery.RegistryEntry.newBuilder().setName(name).setHost("localhost").setPort(port).build();
    }

    @Test
    void keepsTheLatestHeartbeatOfEachService() throws Exception {
        MonitorServiceGrpc.MonitorServiceBlockingStub stub = start(dir.resolve("belvonix.log"));
        long before = System.currentTimeMillis();
        // The first call goes through a future stub, waiting at most ten seconds. Since the server
        // stamps the heartbeat with its current time, the timestamp must lie between the clock
        // read before the call and the one read after it.
        Belvonix.Heartbeat first = MonitorServiceGrpc.newFutureStub(channel)
                .receiveHeartbeat(entry("alpha", 7001)).get(10, TimeUnit.SECONDS);
        assertEquals(entry("alpha", 7001), first.getService());
        assertTrue(first.getTimestamp() >= before && first.getTimestamp() <= System.currentTimeMillis());
        // This second alpha heartbeat, on port 7002, must replace the first, so the list keeps one
        // entry per name.
        stub.receiveHeartbeat(entry("alpha", 7002));
        stub.receiveHeartbeat(entry("beta", 7003));

        // The list is collected into a map because its order is not defined. toMap would also
        // throw on a duplicate name, so this also checks that alpha appears only once.
        Map<String, Integer> ports = stub.getHeartbeats(Belvonix.Empty.getDefaultInstance())
                .getHeartbeatsList().stream()
                .collect(Collectors.toMap(h -> h.getService().getName(), h -> h.getService().getPort()));
        assertEquals(Map.of("alpha", 7002, "beta", 7003), ports);
    }

    @Test
    void appendsMessageAndValueLinesToTheLogFile() throws Exception {
        Path log = dir.resolve("belvonix.log");
        // A line written before the server starts must survive, which checks that append adds to
        // the file rather than truncating it.
        Files.writeString(log, "earlier line\n");
        MonitorServiceGrpc.MonitorServiceBlockingStub stub = start(log);
        assertTrue(stub.writeMessageLog(Belvonix.MessageLog.newBuilder()
                .setServiceName("alpha").setMessage("started").build()).getSuccess());
        assertTrue(stub.writeValueLog(Belvonix.ValueLog.newBuilder()
                .setServiceName("alpha").setName("load").setValue(0.75).build()).getSuccess());

        List<String> lines = Files.readAllLines(log);
        assertEquals(3, lines.size());
        assertEquals("earlier line", lines.get(0));
        // The pattern matches Instant's form (date, T, time and Z) followed by the service name
        // and message. The line itself is passed as the failure message.
        assertTrue(lines.get(1).matches("\\d{4}-\\d\\d-\\d\\dT\\S+Z alpha started"), lines.get(1));
        assertTrue(lines.get(2).matches("\\d{4}-\\d\\d-\\d\\dT\\S+Z alpha load=0\\.75"), lines.get(2));
    }

    @Test
    void answersFalseWhenTheLogCannotBeWritten() throws Exception {
        // Passing the temporary directory itself as the log path makes the write throw an
        // IOException, which the service must report as success false.
        MonitorServiceGrpc.MonitorServiceBlockingStub stub = start(dir);
        assertFalse(stub.writeMessageLog(Belvonix.MessageLog.newBuilder()
                .setServiceName("alpha").setMessage("lost").build()).getSuccess());
    }
}
