/*
 * Tests the discovery service through a real server started before each test on a free port, so
 * every test gets an empty registry. The plaintext channel and blocking stub are shared by the
 * test methods and closed after each one.
 */
package discovery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import belvonix.BelvonixServer;
import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.Server;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.stub.StreamObserver;
import java.nio.file.Path;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DiscoveryServiceImplTest {

  @TempDir
  Path dir;
  private Server server;
  private ManagedChannel channel;
  private DiscoveryServiceGrpc.DiscoveryServiceBlockingStub blocking;

  @BeforeEach
  void start() throws Exception {
    server = BelvonixServer.start(0, dir.resolve("belvonix.log").toString());
    channel = ManagedChannelBuilder.forAddress("localhost", server.getPort()).usePlaintext().build();
    blocking = DiscoveryServiceGrpc.newBlockingStub(channel);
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
  void registersDiscoversAndListsServices() throws Exception {
    CompletableFuture<Discovery.RegistryEntry> registered = new CompletableFuture<>();
    // An async stub is used here: the observer completes the future with the reply, or completes
    // it exceptionally on error. The get below waits up to ten seconds for the echoed entry.
    DiscoveryServiceGrpc.newStub(channel).registerService(entry("alpha", 7001),
        new StreamObserver<Discovery.RegistryEntry>() {
          @Override public void onNext(Discovery.RegistryEntry value) { registered.complete(value); }
          @Override public void onError(Throwable t) { registered.completeExceptionally(t); }
          @Override public void onCompleted() {}
        });
    assertEquals(entry("alpha", 7001), registered.get(10, TimeUnit.SECONDS));
    blocking.registerService(entry("beta", 7002));

    // The lookup request carries only the name, and the full entry with host and port must come
    // back.
    assertEquals(entry("beta", 7002),
        blocking.discover(Discovery.RegistryEntry.newBuilder().setName("beta").build()));
    // The entries are compared as a set because the list order is not defined.
    Set<Discovery.RegistryEntry> all = blocking.listAllServices(Discovery.Empty.getDefaultInstance())
        .getServicesList().stream().collect(Collectors.toSet());
    assertEquals(Set.of(entry("alpha", 7001), entry("beta", 7002)), all);
  }

  @Test
  void answersUnknownAndEmptyNamesWithStatus() {
    // Host and port are set but ignored; only the unregistered name leads to NOT_FOUND.
    StatusRuntimeException unknown = assertThrows(StatusRuntimeException.class,
        () -> blocking.discover(entry("missing", 0)));
    assertEquals(Status.Code.NOT_FOUND, unknown.getStatus().getCode());

    StatusRuntimeException empty = assertThrows(StatusRuntimeException.class,
        () -> blocking.registerService(entry("", 7003)));
    assertEquals(Status.Code.INVALID_ARGUMENT, empty.getStatus().getCode());
    // The rejected empty-name entry must not have been stored, and nothing else was registered on
    // this test's fresh server.
    assertEquals(0, blocking.listAllServices(Discovery.Empty.getDefaultInstance()).getServicesCount());
  }
}
