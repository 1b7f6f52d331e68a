/*
 * Stores service registry entries in memory by name and answers lookups over gRPC. registerService
 * rejects an empty name with INVALID_ARGUMENT. Otherwise it stores the entry, replacing any
 * earlier one of the same name, and echoes it back. discover reads an entry back by name, and
 * listAllServices returns every stored entry.
 */
package discovery;

import io.grpc.Status;
import io.grpc.stub.StreamObserver;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the registry of services in memory, keyed by the entry's name.
 */
public class DiscoveryServiceImpl extends DiscoveryServiceGrpc.AbstractDiscoveryService {

  private final Map<String, Discovery.RegistryEntry> registry = new ConcurrentHashMap<>();

  @Override
  public void registerService(Discovery.RegistryEntry request,
      StreamObserver<Discovery.RegistryEntry> responseObserver) {
    if (request.getName().isEmpty()) {
      responseObserver.onError(Status.INVALID_ARGUMENT
          .withDescription("the service name is empty").asRuntimeException());
      return;
    }
    registry.put(request.getName(), request);
    responseObserver.onNext(request);
    responseObserver.onCompleted();
  }

  @Override
  public void discover(Discovery.RegistryEntry request,
      StreamObserver<Discovery.RegistryEntry> responseObserver) {
    // Only the request's name is used and its host and port are ignored; the stored entry is
    // returned whole.
    Discovery.RegistryEntry entry = registry.get(request.getName());
    if (entry == null) {
      responseObserver.onError(Status.NOT_FOUND
          .withDescription("no service named " + request.getName()).asRuntimeException());
      return;
    }
    responseObserver.onNext(entry);
    responseObserver.onCompleted();
  }

  @Override
  public void listAllServices(Discovery.Empty request,
      StreamObserver<Discovery.ServiceList> responseObserver) {
    // The order follows map iteration and is not defined.
    responseObserver.onNext(
        Discovery.ServiceList.newBuilder().addAllServices(registry.values()).build());
    responseObserver.onCompleted();
  }
}
