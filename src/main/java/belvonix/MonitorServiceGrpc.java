/*
 * Defines the gRPC wiring for a service with four unary calls: receiving a heartbeat, listing
 * heartbeats, and writing message and value logs. Four static method descriptors pair each full
 * method name with protobuf marshallers for its request and response types, and both the client
 * stubs and the server binding use these same descriptors. On the client side, the factory methods
 * wrap a Channel in an async, blocking or ListenableFuture stub, and each stub opens a new call
 * per request with its current CallOptions. On the server side, bindService registers each
 * descriptor with a MethodHandlers object that carries an integer id. The handler's switch casts
 * the untyped request and observer back to concrete types and forwards them to the MonitorService
 * implementation.
 */
package belvonix;

import io.grpc.MethodDescriptor;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;

/**
 * Holds only static members and nested types, which must stay consistent with each other:
 * descriptors, stub classes, handler ids and the three call interfaces.
 */
public class MonitorServiceGrpc {

    /**
     * Private so the class is never instantiated; all use goes through its static fields, factory
     * methods and nested types.
     */
    private MonitorServiceGrpc() {}

    /**
     * Must equal the service part of every full method name below, which repeats this string
     * literally. generateFullMethodName joins service and method with a slash, e.g.
     * "belvonix.MonitorService/ReceiveHeartbeat". Renaming one copy but not the others makes
     * the server route calls under a name that clients never use.
     */
    public static final String SERVICE_NAME = "belvonix.MonitorService";

    // Static method descriptors that strictly reflect the proto.
    public static final io.grpc.MethodDescriptor<discovery.Discovery.RegistryEntry,
            Belvonix.Heartbeat> METHOD_RECEIVE_HEARTBEAT =
            io.grpc.MethodDescriptor.create(
                    io.grpc.MethodDescriptor.MethodType.UNARY,
                    MethodDescriptor.generateFullMethodName(
                            "belvonix.MonitorService", "ReceiveHeartbeat"),
                    io.grpc.protobuf.ProtoUtils.marshaller(discovery.Discovery.RegistryEntry.getDefaultInstance()),
                    io.grpc.protobuf.ProtoUtils.marshaller(Belvonix.Heartbeat.getDefaultInstance()));

    /**
     * Each ProtoUtils.marshaller takes a default instance as its prototype, so bytes on the wire
     * are parsed into that exact message type. Client and server must agree on the request and
     * response types registered under the same full name, here Belvonix.Empty in and
     * Belvonix.HeartbeatList out.
     */
    public static final io.grpc.MethodDescriptor<Belvonix.Empty, Belvonix.HeartbeatList> METHOD_GET_HEARTBEATS =
            io.grpc.MethodDescriptor.create(
                    io.grpc.MethodDescriptor.MethodType.UNARY,
                    MethodDescriptor.generateFullMethodName(
                            "belvonix.MonitorService", "GetHeartbeats"),
                    io.grpc.protobuf.ProtoUtils.marshaller(Belvonix.Empty.getDefaultInstance()),
                    io.grpc.protobuf.ProtoUtils.marshaller(Belvonix.HeartbeatList.getDefaultInstance()));

    /**
     * Shares its response type, LogWriteResponse, with WriteValueLog, so callers cannot tell which
     * write produced a response by its type alone.
     */
    public static final io.grpc.MethodDescriptor<Belvonix.MessageLog,
            Belvonix.LogWriteResponse> METHOD_WRITE_MESSAGE_LOG =
            io.grpc.MethodDescriptor.create(
                    io.grpc.MethodDescriptor.MethodType.UNARY,
                    MethodDescriptor.generateFullMethodName(
                            "belvonix.MonitorService", "WriteMessageLog"),
                    io.grpc.protobuf.ProtoUtils.marshaller(Belvonix.MessageLog.getDefaultInstance()),
                    io.grpc.protobuf.ProtoUtils.marshaller(Belvonix.LogWriteResponse.getDefaultInstance()));

    /**
     * Differs from WriteMessageLog only in its method name and request type; the response
     * marshaller is built from the same LogWriteResponse default instance.
     */
    public static final io.grpc.MethodDescriptor<Belvonix.ValueLog,
            Belvonix.LogWriteResponse> METHOD_WRITE_VALUE_LOG =
            io.grpc.MethodDescriptor.create(
                    io.grpc.MethodDescriptor.MethodType.UNARY,
                    MethodDescriptor.generateFullMethodName(
                            "belvonix.MonitorService", "WriteValueLog"),
                    io.grpc.protobuf.ProtoUtils.marshaller(Belvonix.ValueLog.getDefaultInstance()),
                    io.grpc.protobuf.ProtoUtils.marshaller(Belvonix.LogWriteResponse.getDefaultInstance()));

    /**
     * Creates a new async stub that supports all call types for the service
     */
    public static MonitorServiceStub newStub(io.grpc.Channel channel) {
        // The new stub starts with default CallOptions; deadlines and other options are added
        // later through AbstractStub's with-methods, which call build to make a copy.
        return new MonitorServiceStub(channel);
    }

    /**
     * Creates a new blocking-style stub that supports unary and streaming output calls on the service
     */
    public static MonitorServiceBlockingStub newBlockingStub(
            io.grpc.Channel channel) {
        // A call made through this stub holds the calling thread until the single response arrives
        // or the call fails; a failure is thrown from the method as a StatusRuntimeException.
        return new MonitorServiceBlockingStub(channel);
    }

    /**
     * Creates a new ListenableFuture-style stub that supports unary and streaming output calls on the service
     */
    public static MonitorServiceFutureStub newFutureStub(
            io.grpc.Channel channel) {
        // Methods on this stub return at once; the response or the failing status arrives later
        // through the returned ListenableFuture.
        return new MonitorServiceFutureStub(channel);
    }

    /**
     * Because it implements both MonitorService and BindableService, a subclass can be handed
     * straight to a server builder; subclasses override only the calls they serve.
     */
    public static abstract class AbstractMonitorService implements MonitorService, io.grpc.BindableService {

        @Override
        public void receiveHeartbeat(discovery.Discovery.RegistryEntry request,
                                     io.grpc.stub.StreamObserver<Belvonix.Heartbeat> responseObserver) {
            // Ends the call with an UNIMPLEMENTED status rather than leaving it open, so a client
            // calling a method the subclass did not override fails promptly.
            ServerCalls.asyncUnimplementedUnaryCall(METHOD_RECEIVE_HEARTBEAT, responseObserver);
        }

        @Override
        public void getHeartbeats(Belvonix.Empty request,
                                  io.grpc.stub.StreamObserver<Belvonix.HeartbeatList> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(METHOD_GET_HEARTBEATS, responseObserver);
        }

        @Override
        public void writeMessageLog(Belvonix.MessageLog request,
                                    io.grpc.stub.StreamObserver<Belvonix.LogWriteResponse> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(METHOD_WRITE_MESSAGE_LOG, responseObserver);
        }

        @Override
        public void writeValueLog(Belvonix.ValueLog request,
                                  io.grpc.stub.StreamObserver<Belvonix.LogWriteResponse> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(METHOD_WRITE_VALUE_LOG, responseObserver);
        }

        /**
         * Delegates to the static bindService with this object, so the definition dispatches to
         * whatever overrides the subclass supplies.
         */
        @Override public io.grpc.ServerServiceDefinition bindService() {
            return MonitorServiceGrpc.bindService(this);
        }
    }

    /**
     * A stub to allow clients to do asynchronous rpc calls to service MonitorService.
     */
    public static class MonitorServiceStub extends io.grpc.stub.AbstractStub<MonitorServiceStub>
            implements MonitorService {
        /**
         * Constructors are private; callers obtain instances through newStub, and copies with
         * changed options through build.
         */
        private MonitorServiceStub(io.grpc.Channel channel) {
            super(channel);
        }

        private MonitorServiceStub(io.grpc.Channel channel,
                                   io.grpc.CallOptions callOptions) {
            super(channel, callOptions);
        }

        /**
         * AbstractStub calls build whenever an option such as a deadline changes. That yields a
         * new stub over the same channel, while this stub keeps its old options.
         */
        @Override
        protected MonitorServiceStub build(io.grpc.Channel channel,
                                           io.grpc.CallOptions callOptions) {
            return new MonitorServiceStub(channel, callOptions);
        }

        @Override
        public void receiveHeartbeat(discovery.Discovery.RegistryEntry request,
                                     io.grpc.stub.StreamObserver<Belvonix.Heartbeat> responseObserver) {
            // Creates a fresh ClientCall for each invocation with the stub's current options. The
            // single response goes to responseObserver as onNext followed by onCompleted, and a
            // failure goes to onError.
            ClientCalls.asyncUnaryCall(
                    getChannel().newCall(METHOD_RECEIVE_HEARTBEAT, getCallOptions()), request, responseObserver);
        }

        @Override
        public void getHeartbeats(Belvonix.Empty request,
                                  io.grpc.stub.StreamObserver<Belvonix.HeartbeatList> responseObserver) {
            ClientCalls.asyncUnaryCall(
                    getChannel().newCall(METHOD_GET_HEARTBEATS, getCallOptions()), request, responseObserver);
        }

        @Override
        public void writeMessageLog(Belvonix.MessageLog request,
                                    io.grpc.stub.StreamObserver<Belvonix.LogWriteResponse> responseObserver) {
            ClientCalls.asyncUnaryCall(
                    getChannel().newCall(METHOD_WRITE_MESSAGE_LOG, getCallOptions()), request, responseObserver);
        }

        @Override
        public void writeValueLog(Belvonix.ValueLog request,
                                  io.grpc.stub.StreamObserver<Belvonix.LogWriteResponse> responseObserver) {
            ClientCalls.asyncUnaryCall(
                    getChannel().newCall(METHOD_WRITE_VALUE_LOG, getCallOptions()), request, responseObserver);
        }
    }

    /**
     * A stub to allow clients to do synchronous rpc calls to service MonitorService.
     */
    public static class MonitorServiceBlockingStub extends io.grpc.stub.AbstractStub<MonitorServiceBlockingStub>
            implements MonitorServiceBlockingClient {
        /**
         * Same private-constructor pattern as the async stub; instances come from newBlockingStub
         * or from build.
         */
        private MonitorServiceBlockingStub(io.grpc.Channel channel) {
            super(channel);
        }

        private MonitorServiceBlockingStub(io.grpc.Channel channel,
                                           io.grpc.CallOptions callOptions) {
            super(channel, callOptions);
        }

        @Override
        protected MonitorServiceBlockingStub build(io.grpc.Channel channel,
                                                   io.grpc.CallOptions callOptions) {
            return new MonitorServiceBlockingStub(channel, callOptions);
        }

        @Override
        public Belvonix.Heartbeat receiveHeartbeat(discovery.Discovery.RegistryEntry request) {
            // Passes the channel rather than a prebuilt call, so ClientCalls creates the call
            // itself, waits for the one response and returns it directly.
            return ClientCalls.blockingUnaryCall(
                    getChannel(), METHOD_RECEIVE_HEARTBEAT, getCallOptions(), request);
        }

        @Override
        public Belvonix.HeartbeatList getHeartbeats(Belvonix.Empty request) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), METHOD_GET_HEARTBEATS, getCallOptions(), request);
        }

        @Override
        public Belvonix.LogWriteResponse writeMessageLog(Belvonix.MessageLog request) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), METHOD_WRITE_MESSAGE_LOG, getCallOptions(), request);
        }

        @Override
        public Belvonix.LogWriteResponse writeValueLog(Belvonix.ValueLog request) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), METHOD_WRITE_VALUE_LOG, getCallOptions(), request);
        }
    }

    /**
     * A stub to allow clients to do ListenableFuture-style rpc calls to service MonitorService.
     */
    public static class MonitorServiceFutureStub extends io.grpc.stub.AbstractStub<MonitorServiceFutureStub>
            implements MonitorServiceFutureClient {
        /**
         * Same private-constructor pattern as the other stubs; instances come from newFutureStub
         * or from build.
         */
        private MonitorServiceFutureStub(io.grpc.Channel channel) {
            super(channel);
        }

        private MonitorServiceFutureStub(io.grpc.Channel channel,
                                         io.grpc.CallOptions callOptions) {
            super(channel, callOptions);
        }

        @Override
        protected MonitorServiceFutureStub build(io.grpc.Channel channel,
                                                 io.grpc.CallOptions callOptions) {
            return new MonitorServiceFutureStub(channel, callOptions);
        }

        @Override
        public com.google.common.util.concurrent.ListenableFuture<Belvonix.Heartbeat> receiveHeartbeat(
                discovery.Discovery.RegistryEntry request) {
            // The RPC starts immediately; cancelling the returned future also cancels the
            // underlying call.
            return ClientCalls.futureUnaryCall(
                    getChannel().newCall(METHOD_RECEIVE_HEARTBEAT, getCallOptions()), request);
        }

        @Override
        public com.google.common.util.concurrent.ListenableFuture<Belvonix.HeartbeatList> getHeartbeats(
                Belvonix.Empty request) {
            return ClientCalls.futureUnaryCall(
                    getChannel().newCall(METHOD_GET_HEARTBEATS, getCallOptions()), request);
        }

        @Override
        public com.google.common.util.concurrent.ListenableFuture<Belvonix.LogWriteResponse> writeMessageLog(
                Belvonix.MessageLog request) {
            return ClientCalls.futureUnaryCall(
                    getChannel().newCall(METHOD_WRITE_MESSAGE_LOG, getCallOptions()), request);
        }

        @Override
        public com.google.common.util.concurrent.ListenableFuture<Belvonix.LogWriteResponse> writeValueLog(
                Belvonix.ValueLog request) {
            return ClientCalls.futureUnaryCall(
                    getChannel().newCall(METHOD_WRITE_VALUE_LOG, getCallOptions()), request);
        }
    }

    /**
     * These ids select a branch in MethodHandlers.invoke. They must be distinct, and each must
     * match the id that bindService pairs with the same descriptor. For example, GetHeartbeats is
     * bound with id 1, so invoke takes the METHODID_GET_HEARTBEATS branch and casts the request to
     * Belvonix.Empty; pairing the wrong id would cast the request to a type it does not have.
     */
    private static final int METHODID_RECEIVE_HEARTBEAT = 0;
    private static final int METHODID_GET_HEARTBEATS = 1;
    private static final int METHODID_WRITE_MESSAGE_LOG = 2;
    private static final int METHODID_WRITE_VALUE_LOG = 3;

    /**
     * One class implements every handler shape that ServerCalls accepts, so a single type can go
     * to any of its factory methods. The generic types are erased at dispatch, which is why invoke
     * casts back to concrete messages.
     */
    private static class MethodHandlers<Req, Resp> implements
            io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
            io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
            io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
            io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
        /**
         * The same implementation object is shared by all four handlers built in one bindService
         * call, so every request to the service reaches it.
         */
        private final MonitorService serviceImpl;
        private final int methodId;

        /**
         * Both fields are fixed here and never change, so each handler always dispatches to one
         * method.
         */
        public MethodHandlers(MonitorService serviceImpl, int methodId) {
            this.serviceImpl = serviceImpl;
            this.methodId = methodId;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
            // Switches on the id fixed at construction to pick the service method. The unchecked
            // casts hold only because bindService gives each id the descriptor whose marshallers
            // produce the matching request type.
            switch (methodId) {
                case METHODID_RECEIVE_HEARTBEAT:
                    serviceImpl.receiveHeartbeat((discovery.Discovery.RegistryEntry) request,
                            (io.grpc.stub.StreamObserver<Belvonix.Heartbeat>) responseObserver);
                    break;
                case METHODID_GET_HEARTBEATS:
                    serviceImpl.getHeartbeats((Belvonix.Empty) request,
                            (io.grpc.stub.StreamObserver<Belvonix.HeartbeatList>) responseObserver);
                    break;
                case METHODID_WRITE_MESSAGE_LOG:
                    serviceImpl.writeMessageLog((Belvonix.MessageLog) request,
                            (io.grpc.stub.StreamObserver<Belvonix.LogWriteResponse>) responseObserver);
                    break;
                case METHODID_WRITE_VALUE_LOG:
                    serviceImpl.writeValueLog((Belvonix.ValueLog) request,
                            (io.grpc.stub.StreamObserver<Belvonix.LogWriteResponse>) responseObserver);
                    break;
                default:
                    // Reached only with an id outside 0 to 3, which bindService never passes,
                    // since it is the only code shown that constructs handlers.
                    throw new AssertionError();
            }
        }

        /**
         * Streaming entry point required by the client-streaming and bidi-streaming interfaces.
         * This service has no streaming methods, so the switch has no cases and any call throws
         * AssertionError. bindService registers only unary handlers, so this overload is not
         * reached through it.
         */
        @Override
        @SuppressWarnings("unchecked")
        public io.grpc.stub.StreamObserver<Req> invoke(
                io.grpc.stub.StreamObserver<Resp> responseObserver) {
            switch (methodId) {
                default:
                    throw new AssertionError();
            }
        }
    }

    /**
     * Builds a definition under SERVICE_NAME with one entry per descriptor, each wrapping a new
     * MethodHandlers with the matching id in asyncUnaryCall. That wrapper reads exactly one
     * request and invokes the handler. The implementation must then finish the call through the
     * observer, either with a single response followed by onCompleted or with onError.
     */
    public static io.grpc.ServerServiceDefinition bindService(MonitorService serviceImpl) {
        return io.grpc.ServerServiceDefinition.builder(SERVICE_NAME)
                .addMethod(
                        METHOD_RECEIVE_HEARTBEAT,
                        ServerCalls.asyncUnaryCall(
                                new MethodHandlers<
                                        discovery.Discovery.RegistryEntry,
                                        Belvonix.Heartbeat>(
                                        serviceImpl, METHODID_RECEIVE_HEARTBEAT)))
                .addMethod(
                        METHOD_GET_HEARTBEATS,
                        ServerCalls.asyncUnaryCall(
                                new MethodHandlers<
                                        Belvonix.Empty,
                                        Belvonix.HeartbeatList>(
                                        serviceImpl, METHODID_GET_HEARTBEATS)))
                .addMethod(
                        METHOD_WRITE_MESSAGE_LOG,
                        ServerCalls.asyncUnaryCall(
                                new MethodHandlers<
                                        Belvonix.MessageLog,
                                        Belvonix.LogWriteResponse>(
                                        serviceImpl, METHODID_WRITE_MESSAGE_LOG)))
                .addMethod(
                        METHOD_WRITE_VALUE_LOG,
                        ServerCalls.asyncUnaryCall(
                                new MethodHandlers<
                                        Belvonix.ValueLog,
                                        Belvonix.LogWriteResponse>(
                                        serviceImpl, METHODID_WRITE_VALUE_LOG)))
                .build();
    }

    /**
     * Serves both as the server-side contract and as the interface of the async client stub. A
     * server implementation receives requests and replies through the observer, while
     * MonitorServiceStub uses the same signatures to send requests and receive replies.
     */
    public interface MonitorService {
        void receiveHeartbeat(discovery.Discovery.RegistryEntry request,
                              io.grpc.stub.StreamObserver<Belvonix.Heartbeat> responseObserver);

        void getHeartbeats(Belvonix.Empty request,
                           io.grpc.stub.StreamObserver<Belvonix.HeartbeatList> responseObserver);

        void writeMessageLog(Belvonix.MessageLog request,
                             io.grpc.stub.StreamObserver<Belvonix.LogWriteResponse> responseObserver);

        void writeValueLog(Belvonix.ValueLog request,
                           io.grpc.stub.StreamObserver<Belvonix.LogWriteResponse> responseObserver);
    }

    /**
     * Implemented by MonitorServiceBlockingStub; code that depends only on this interface can be
     * given any other implementation in place of a live stub.
     */
    public interface MonitorServiceBlockingClient {
        Belvonix.Heartbeat receiveHeartbeat(discovery.Discovery.RegistryEntry request);

        Belvonix.HeartbeatList getHeartbeats(Belvonix.Empty request);

        Belvonix.LogWriteResponse writeMessageLog(Belvonix.MessageLog request);

        Belvonix.LogWriteResponse writeValueLog(Belvonix.ValueLog request);
    }

    /**
     * Implemented by MonitorServiceFutureStub; each method returns before the server replies, and
     * the result is read from the returned future.
     */
    public interface MonitorServiceFutureClient {
        com.google.common.util.concurrent.ListenableFuture<Belvonix.Heartbeat> receiveHeartbeat(
                discovery.Discovery.RegistryEntry request);

        com.google.common.util.concurrent.ListenableFuture<Belvonix.HeartbeatList> getHeartbeats(
                Belvonix.Empty request);

        com.google.common.util.concurrent.ListenableFuture<Belvonix.LogWriteResponse> writeMessageLog(
                Belvonix.MessageLog request);

        com.google.common.util.concurrent.ListenableFuture<Belvonix.LogWriteResponse> writeValueLog(
                Belvonix.ValueLog request);
    }
}
