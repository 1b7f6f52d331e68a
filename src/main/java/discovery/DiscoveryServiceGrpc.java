/*
 * Client and server wiring for a discovery RPC service with three unary calls: RegisterService,
 * Discover and ListAllServices, each exchanging protobuf messages from discovery.Discovery. Three
 * static MethodDescriptors give each call its full name and its request and response marshallers,
 * and both sides share them. The async, blocking and future stubs open calls on a Channel with
 * those descriptors. On the server, bindService maps the same descriptors to MethodHandlers, which
 * route each incoming request by integer id to a DiscoveryService implementation. If a name,
 * message type or id changes, it must change on both sides, or calls fail to match or to parse.
 */
package discovery;

import static io.grpc.MethodDescriptor.generateFullMethodName;
import static io.grpc.stub.ClientCalls.asyncUnaryCall;
import static io.grpc.stub.ClientCalls.blockingUnaryCall;
import static io.grpc.stub.ClientCalls.futureUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall;

/**
 * Only a holder for static members and nested types; clients use the newStub factories and servers
 * use bindService or AbstractDiscoveryService.
 */
public class DiscoveryServiceGrpc {

  /**
   * The private constructor keeps the holder from being instantiated, so all access goes through
   * its static members.
   */
  private DiscoveryServiceGrpc() {}

  /**
   * <pre>
   * Discovery Server logical service
   * </pre>
   */
  public static interface DiscoveryService {

    /**
     * <pre>
     * Registers the service.
     * </pre>
     */
    public void registerService(discovery.Discovery.RegistryEntry request,
        io.grpc.stub.StreamObserver<discovery.Discovery.RegistryEntry> responseObserver);

    /**
     * <pre>
     * Provides the service's information.
     * </pre>
     */
    public void discover(discovery.Discovery.RegistryEntry request,
        io.grpc.stub.StreamObserver<discovery.Discovery.RegistryEntry> responseObserver);

    /**
     * <pre>
     * Lists all the services.
     * </pre>
     */
    public void listAllServices(discovery.Discovery.Empty request,
        io.grpc.stub.StreamObserver<discovery.Discovery.ServiceList> responseObserver);
  }

  /**
   * <pre>
   * Discovery Server logical service
   * </pre>
   */
  public static interface DiscoveryServiceBlockingClient {

    /**
     * <pre>
     * Registers the service.
     * </pre>
     */
    public discovery.Discovery.RegistryEntry registerService(discovery.Discovery.RegistryEntry request);

    /**
     * <pre>
     * Provides the service's information.
     * </pre>
     */
    public discovery.Discovery.RegistryEntry discover(discovery.Discovery.RegistryEntry request);

    /**
     * <pre>
     * Lists all the services.
     * </pre>
     */
    public discovery.Discovery.ServiceList listAllServices(discovery.Discovery.Empty request);
  }

  /**
   * <pre>
   * Discovery Server logical service
   * </pre>
   */
  public static interface DiscoveryServiceFutureClient {

    /**
     * <pre>
     * Registers the service.
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<discovery.Discovery.RegistryEntry> registerService(
        discovery.Discovery.RegistryEntry request);

    /**
     * <pre>
     * Provides the service's information.
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<discovery.Discovery.RegistryEntry> discover(
        discovery.Discovery.RegistryEntry request);

    /**
     * <pre>
     * Lists all the services.
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<discovery.Discovery.ServiceList> listAllServices(
        discovery.Discovery.Empty request);
  }

  /**
   * bindService uses this as the name of the service definition. It must equal the service part of
   * every descriptor's full name, because gRPC routes a request by the full path, for example
   * "discovery.DiscoveryService/RegisterService", which generateFullMethodName joins with a slash.
   */
  public static final String SERVICE_NAME = "discovery.DiscoveryService";

  // Static method descriptors that strictly reflect the proto.
  public static final io.grpc.MethodDescriptor<discovery.Discovery.RegistryEntry,
      discovery.Discovery.RegistryEntry> METHOD_REGISTER_SERVICE =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "discovery.DiscoveryService", "RegisterService"),
          io.grpc.protobuf.ProtoUtils.marshaller(discovery.Discovery.RegistryEntry.getDefaultInstance()),
          io.grpc.protobuf.ProtoUtils.marshaller(discovery.Discovery.RegistryEntry.getDefaultInstance()));
  /**
   * Discover uses the RegistryEntry marshaller for both request and response, just as
   * RegisterService does, so on the wire only the method name tells these two calls apart.
   */
  public static final io.grpc.MethodDescriptor<discovery.Discovery.RegistryEntry,
      discovery.Discovery.RegistryEntry> METHOD_DISCOVER =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "discovery.DiscoveryService", "Discover"),
          io.grpc.protobuf.ProtoUtils.marshaller(discovery.Discovery.RegistryEntry.getDefaultInstance()),
          io.grpc.protobuf.ProtoUtils.marshaller(discovery.Discovery.RegistryEntry.getDefaultInstance()));
  /**
   * ListAllServices takes Empty and returns ServiceList. Each marshaller is built from a type's
   * default instance and parses incoming bytes back into that message type.
   */
  public static final io.grpc.MethodDescriptor<discovery.Discovery.Empty,
      discovery.Discovery.ServiceList> METHOD_LIST_ALL_SERVICES =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "discovery.DiscoveryService", "ListAllServices"),
          io.grpc.protobuf.ProtoUtils.marshaller(discovery.Discovery.Empty.getDefaultInstance()),
          io.grpc.protobuf.ProtoUtils.marshaller(discovery.Discovery.ServiceList.getDefaultInstance()));

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static DiscoveryServiceStub newStub(io.grpc.Channel channel) {
    // Each call returns a new stub on the given channel. Stubs don't change once built;
    // AbstractStub methods such as withDeadline return a copy made through build.
    return new DiscoveryServiceStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static DiscoveryServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Calls on this stub block the calling thread until the server answers. A non-OK status is
    // thrown as a StatusRuntimeException rather than returned.
    return new DiscoveryServiceBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static DiscoveryServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Each call on this stub returns a ListenableFuture straight away. The future completes with
    // the response or fails with the call's status.
    return new DiscoveryServiceFutureStub(channel);
  }

  /**
   * <pre>
   * Discovery Server logical service
   * </pre>
   */
  public static abstract class AbstractDiscoveryService implements DiscoveryService, io.grpc.BindableService {

    /**
     * <pre>
     * Registers the service.
     * </pre>
     */
    @java.lang.Override
    public void registerService(discovery.Discovery.RegistryEntry request,
        io.grpc.stub.StreamObserver<discovery.Discovery.RegistryEntry> responseObserver) {
      // AbstractDiscoveryService answers any method that isn't overridden with an UNIMPLEMENTED
      // status on the observer. A subclass therefore only needs to override the calls it supports.
      asyncUnimplementedUnaryCall(METHOD_REGISTER_SERVICE, responseObserver);
    }

    /**
     * <pre>
     * Provides the service's information.
     * </pre>
     */
    @java.lang.Override
    public void discover(discovery.Discovery.RegistryEntry request,
        io.grpc.stub.StreamObserver<discovery.Discovery.RegistryEntry> responseObserver) {
      // The same UNIMPLEMENTED default applies here, until a subclass overrides discover.
      asyncUnimplementedUnaryCall(METHOD_DISCOVER, responseObserver);
    }

    /**
     * <pre>
     * Lists all the services.
     * </pre>
     */
    @java.lang.Override
    public void listAllServices(discovery.Discovery.Empty request,
        io.grpc.stub.StreamObserver<discovery.Discovery.ServiceList> responseObserver) {
      // Same default for listAllServices; if it isn't overridden, clients get UNIMPLEMENTED
      // instead of a ServiceList.
      asyncUnimplementedUnaryCall(METHOD_LIST_ALL_SERVICES, responseObserver);
    }

    /**
     * Lets an instance be passed straight to a server builder that accepts a BindableService.
     */
    @java.lang.Override public io.grpc.ServerServiceDefinition bindService() {
      // Passes this, not a fixed implementation, so the handlers dispatch to the subclass's
      // overridden methods.
      return DiscoveryServiceGrpc.bindService(this);
    }
  }

  /**
   * <pre>
   * Discovery Server logical service
   * </pre>
   */
  public static class DiscoveryServiceStub extends io.grpc.stub.AbstractStub<DiscoveryServiceStub>
      implements DiscoveryService {
    /**
     * The constructors are private, so only the newStub factory and build create instances.
     */
    private DiscoveryServiceStub(io.grpc.Channel channel) {
      super(channel);
    }

    private DiscoveryServiceStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls build whenever call options change, and gets back a new stub of this same
     * subclass that carries the new options.
     */
    @java.lang.Override
    protected DiscoveryServiceStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new DiscoveryServiceStub(channel, callOptions);
    }

    /**
     * <pre>
     * Registers the service.
     * </pre>
     */
    @java.lang.Override
    public void registerService(discovery.Discovery.RegistryEntry request,
        io.grpc.stub.StreamObserver<discovery.Discovery.RegistryEntry> responseObserver) {
      // Each invocation creates a new ClientCall from the channel with this stub's call options.
      // The method returns at once; the response, then completion or error, arrive later on
      // responseObserver.
      asyncUnaryCall(
          getChannel().newCall(METHOD_REGISTER_SERVICE, getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Provides the service's information.
     * </pre>
     */
    @java.lang.Override
    public void discover(discovery.Discovery.RegistryEntry request,
        io.grpc.stub.StreamObserver<discovery.Discovery.RegistryEntry> responseObserver) {
      // Same pattern with the Discover descriptor, so one stub can run several calls at once, each
      // with its own ClientCall.
      asyncUnaryCall(
          getChannel().newCall(METHOD_DISCOVER, getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Lists all the services.
     * </pre>
     */
    @java.lang.Override
    public void listAllServices(discovery.Discovery.Empty request,
        io.grpc.stub.StreamObserver<discovery.Discovery.ServiceList> responseObserver) {
      // The Empty request still gets serialized and sent; the ServiceList reply arrives on the
      // observer.
      asyncUnaryCall(
          getChannel().newCall(METHOD_LIST_ALL_SERVICES, getCallOptions()), request, responseObserver);
    }
  }

  /**
   * <pre>
   * Discovery Server logical service
   * </pre>
   */
  public static class DiscoveryServiceBlockingStub extends io.grpc.stub.AbstractStub<DiscoveryServiceBlockingStub>
      implements DiscoveryServiceBlockingClient {
    /**
     * Built only by newBlockingStub or by build, the same as the async stub.
     */
    private DiscoveryServiceBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private DiscoveryServiceBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Keeps the blocking type when options such as deadlines are applied, so the derived stub
     * still returns values directly.
     */
    @java.lang.Override
    protected DiscoveryServiceBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new DiscoveryServiceBlockingStub(channel, callOptions);
    }

    /**
     * <pre>
     * Registers the service.
     * </pre>
     */
    @java.lang.Override
    public discovery.Discovery.RegistryEntry registerService(discovery.Discovery.RegistryEntry request) {
      // blockingUnaryCall creates the call itself from the channel, descriptor and options, then
      // waits for the single response before returning it.
      return blockingUnaryCall(
          getChannel(), METHOD_REGISTER_SERVICE, getCallOptions(), request);
    }

    /**
     * <pre>
     * Provides the service's information.
     * </pre>
     */
    @java.lang.Override
    public discovery.Discovery.RegistryEntry discover(discovery.Discovery.RegistryEntry request) {
      // Blocks like registerService; a server that never completes the call blocks the caller
      // unless a deadline was set on the stub.
      return blockingUnaryCall(
          getChannel(), METHOD_DISCOVER, getCallOptions(), request);
    }

    /**
     * <pre>
     * Lists all the services.
     * </pre>
     */
    @java.lang.Override
    public discovery.Discovery.ServiceList listAllServices(discovery.Discovery.Empty request) {
      // Returns the whole ServiceList only once the server has completed the call.
      return blockingUnaryCall(
          getChannel(), METHOD_LIST_ALL_SERVICES, getCallOptions(), request);
    }
  }

  /**
   * <pre>
   * Discovery Server logical service
   * </pre>
   */
  public static class DiscoveryServiceFutureStub extends io.grpc.stub.AbstractStub<DiscoveryServiceFutureStub>
      implements DiscoveryServiceFutureClient {
    /**
     * Built only by newFutureStub or by build.
     */
    private DiscoveryServiceFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private DiscoveryServiceFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Returns a future stub carrying the updated options, so chained option calls keep the
     * future-style methods.
     */
    @java.lang.Override
    protected DiscoveryServiceFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new DiscoveryServiceFutureStub(channel, callOptions);
    }

    /**
     * <pre>
     * Registers the service.
     * </pre>
     */
    @java.lang.Override
    public com.google.common.util.concurrent.ListenableFuture<discovery.Discovery.RegistryEntry> registerService(
        discovery.Discovery.RegistryEntry request) {
      // futureUnaryCall starts the call and wraps its single response in the returned future.
      // Cancelling the future cancels the underlying call.
      return futureUnaryCall(
          getChannel().newCall(METHOD_REGISTER_SERVICE, getCallOptions()), request);
    }

    /**
     * <pre>
     * Provides the service's information.
     * </pre>
     */
    @java.lang.Override
    public com.google.common.util.concurrent.ListenableFuture<discovery.Discovery.RegistryEntry> discover(
        discovery.Discovery.RegistryEntry request) {
      // Same future wrapping for Discover.
      return futureUnaryCall(
          getChannel().newCall(METHOD_DISCOVER, getCallOptions()), request);
    }

    /**
     * <pre>
     * Lists all the services.
     * </pre>
     */
    @java.lang.Override
    public com.google.common.util.concurrent.ListenableFuture<discovery.Discovery.ServiceList> listAllServices(
        discovery.Discovery.Empty request) {
      // Same future wrapping for ListAllServices, with Empty in and ServiceList out.
      return futureUnaryCall(
          getChannel().newCall(METHOD_LIST_ALL_SERVICES, getCallOptions()), request);
    }
  }

  /**
   * These ids are the cases of the switch in MethodHandlers.invoke. They must stay distinct and
   * match the ids that bindService passes with each descriptor; an id with no case ends in an
   * AssertionError at call time.
   */
  private static final int METHODID_REGISTER_SERVICE = 0;
  private static final int METHODID_DISCOVER = 1;
  private static final int METHODID_LIST_ALL_SERVICES = 2;

  /**
   * Implements all four ServerCalls handler interfaces so that one class could serve any call
   * type. bindService wraps it only with asyncUnaryCall, so only the unary invoke runs.
   */
  private static class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * Every handler built in bindService holds the same implementation; only methodId differs
     * between them.
     */
    private final DiscoveryService serviceImpl;
    /**
     * This id picks the branch in invoke.
     */
    private final int methodId;

    public MethodHandlers(DiscoveryService serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * Casts the generic request and observer to concrete types. The casts hold only because
     * bindService pairs each id with a descriptor of matching types. For example, id 2 is
     * registered with METHOD_LIST_ALL_SERVICES, so its request is always an Empty and its observer
     * takes a ServiceList.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_REGISTER_SERVICE:
          serviceImpl.registerService((discovery.Discovery.RegistryEntry) request,
              (io.grpc.stub.StreamObserver<discovery.Discovery.RegistryEntry>) responseObserver);
          break;
        case METHODID_DISCOVER:
          serviceImpl.discover((discovery.Discovery.RegistryEntry) request,
              (io.grpc.stub.StreamObserver<discovery.Discovery.RegistryEntry>) responseObserver);
          break;
        case METHODID_LIST_ALL_SERVICES:
          serviceImpl.listAllServices((discovery.Discovery.Empty) request,
              (io.grpc.stub.StreamObserver<discovery.Discovery.ServiceList>) responseObserver);
          break;
        default:
          // Reached only when a handler is built with an id that has no case.
          throw new AssertionError();
      }
    }

    /**
     * The streaming form of invoke exists only to satisfy the client- and bidi-streaming
     * interfaces. The switch has no cases, so every id throws, which is harmless because no
     * streaming method is registered.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Builds the server-side definition under SERVICE_NAME. Each descriptor is registered with a
   * MethodHandlers instance for its id, wrapped by ServerCalls.asyncUnaryCall, and the result is
   * added to a server. Every added method needs both a descriptor and a matching switch case;
   * leaving either out breaks dispatch.
   */
  public static io.grpc.ServerServiceDefinition bindService(
      final DiscoveryService serviceImpl) {
    return io.grpc.ServerServiceDefinition.builder(SERVICE_NAME)
        .addMethod(
          METHOD_REGISTER_SERVICE,
          asyncUnaryCall(
            new MethodHandlers<
              discovery.Discovery.RegistryEntry,
              discovery.Discovery.RegistryEntry>(
                serviceImpl, METHODID_REGISTER_SERVICE)))
        .addMethod(
          METHOD_DISCOVER,
          asyncUnaryCall(
            new MethodHandlers<
              discovery.Discovery.RegistryEntry,
              discovery.Discovery.RegistryEntry>(
                serviceImpl, METHODID_DISCOVER)))
        .addMethod(
          METHOD_LIST_ALL_SERVICES,
          asyncUnaryCall(
            new MethodHandlers<
              discovery.Discovery.Empty,
              discovery.Discovery.ServiceList>(
                serviceImpl, METHODID_LIST_ALL_SERVICES)))
        .build();
  }
}
