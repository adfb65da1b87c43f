package app.logs;

import com.google.protobuf.a0_2;
import com.google.protobuf.a1_2;
import com.google.protobuf.j0_2;
import com.google.protobuf.m0_2;
import com.google.protobuf.p0_2;
import com.google.protobuf.q_2;
import com.google.protobuf.r0_2;
import com.google.protobuf.w_2;
import com.google.protobuf.y_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class LogProto {

    private static com.google.protobuf.l_2.h_2 descriptor =
            com.google.protobuf.l_2.h_2.o(new String[]{""},
                    new com.google.protobuf.l_2.h_2[0]);
    private static final com.google.protobuf.l_2.b_2
            logDescriptor = (com.google.protobuf.l_2.b_2) getDescriptor().j().get(0);
    private static final w_2.f_2 logFieldAccessor;
    private static final com.google.protobuf.l_2.b_2
            logContentDescriptor;
    private static final w_2.f_2 logContentFieldAccessor;
    private static final com.google.protobuf.l_2.b_2
            logTagDescriptor;
    private static final w_2.f_2 logTagFieldAccessor;
    private static final com.google.protobuf.l_2.b_2
            logGroupDescriptor;
    private static final w_2.f_2 logGroupFieldAccessor;
    private static final com.google.protobuf.l_2.b_2
            logGroupListDescriptor;
    private static final w_2.f_2 logGroupListFieldAccessor;

    static {
        logFieldAccessor =
                new w_2.f_2(
                        logDescriptor,
                        new String[]{"Time", "Contents"});
        logContentDescriptor =
                (com.google.protobuf.l_2.b_2) logDescriptor.l().get(0);
        logContentFieldAccessor =
                new w_2.f_2(
                        logContentDescriptor,
                        new String[]{"Key", "Value"});
        logTagDescriptor =
                (com.google.protobuf.l_2.b_2) getDescriptor().j().get(1);
        logTagFieldAccessor =
                new w_2.f_2(
                        logTagDescriptor,
                        new String[]{"Key", "Value"});
        logGroupDescriptor =
                (com.google.protobuf.l_2.b_2) getDescriptor().j().get(2);
        logGroupFieldAccessor =
                new w_2.f_2(
                        logGroupDescriptor,
                        new String[]{"Logs", "ContextFlow", "Filename", "Source", "LogTags"});
        logGroupListDescriptor =
                (com.google.protobuf.l_2.b_2) getDescriptor().j().get(3);
        logGroupListFieldAccessor =
                new w_2.f_2(
                        logGroupListDescriptor,
                        new String[]{"LogGroupList"});
    }

    public static com.google.protobuf.l_2.h_2
    getDescriptor() {
        return descriptor;
    }

    public static final class LogGroupList extends w_2
            implements m0_2 {
        private static final long serialVersionUID = 0L;
        private static final LogGroupList defaultInstance = new LogGroupList();
        public static final p0_2 parser =
                new com.google.protobuf.c_2() {
                    @Override
                    public LogGroupList b(
                            com.google.protobuf.h_2 input,
                            q_2 extensionRegistry)
                            throws a0_2 {
                        return new LogGroupList(input,
                                extensionRegistry);
                    }
                };
        private byte memoizedIsInitialized = -1;
        private List<LogGroup> logGroups;

        private LogGroupList(w_2.b_2 builder) {
            super(builder);
        }

        private LogGroupList() {
            logGroups = Collections.emptyList();
        }

        private LogGroupList(
                com.google.protobuf.h_2 input,
                q_2 extensionRegistry)
                throws a0_2 {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            int mutable_bitField0_ = 0;
            a1_2.b_2 unknownFields =
                    a1_2.q();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.D();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!Q(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            if ((mutable_bitField0_
                                    & 0x00000001) == 0) {
                                logGroups = new ArrayList<>();
                                mutable_bitField0_
                                        |= 0x00000001;
                            }
                            logGroups.add((LogGroup) input.u(
                                    LogGroup.parser,
                                    extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (a0_2 e) {
                throw e.j(this);
            } catch (IOException e) {
                throw new a0_2(e)
                        .j(this);
            } finally {
                if ((mutable_bitField0_
                        & 0x00000001) != 0) {
                    logGroups = Collections.unmodifiableList(logGroups);
                }
                this.d = unknownFields
                        .S();
                M();
            }
        }

        public static LogGroupList getDefaultInstance() {
            return defaultInstance;
        }

        public static final com.google.protobuf.l_2.b_2
        getDescriptor() {
            return LogProto.logGroupListDescriptor;
        }

        public static LogGroupListBuilder newBuilder() {
            return defaultInstance.a();
        }

        @Override
        protected w_2.f_2
        I() {
            return LogProto.logGroupListFieldAccessor
                    .d(LogGroupList.class, LogGroupListBuilder.class);
        }

        @Override
        public final boolean d() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            for (int i = 0; i < getLogGroupsCount(); i++) {
                if (!getLogGroups(i).d()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public LogGroupList e() {
            return defaultInstance;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof LogGroupList)) {
                return super.equals(obj);
            }
            LogGroupList other = (LogGroupList) obj;

            boolean result = true;
            result = result && getLogGroupsList()
                    .equals(other.getLogGroupsList());
            result = result && d.equals(other.d);
            return result;
        }

        @Override
        public int f() {
            int size = c;
            if (size != -1) {
                return size;
            }

            size = 0;
            for (int i = 0; i < logGroups.size(); i++) {
                size += com.google.protobuf.i_2
                        .C(1, logGroups.get(i));
            }
            size += d.f();
            c = size;
            return size;
        }

        @Override
        public void g(
                com.google.protobuf.i_2 output)
                throws com.google.protobuf.i_2.c_2 {
            for (int i = 0; i < logGroups.size(); i++) {
                output.s0(1, logGroups.get(i));
            }
            d.g(output);
        }

        @Override
        public int hashCode() {
            if (b != 0) {
                return b;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (getLogGroupsCount() > 0) {
                hash = (37 * hash) + 1;
                hash = (53 * hash) + getLogGroupsList().hashCode();
            }
            hash = (29 * hash) + d.hashCode();
            b = hash;
            return hash;
        }

        @Override
        public final a1_2 i() {
            return d;
        }

        public LogGroup getLogGroups(int index) {
            return logGroups.get(index);
        }

        public int getLogGroupsCount() {
            return logGroups.size();
        }

        public List<LogGroup> getLogGroupsList() {
            return logGroups;
        }

        @Override
        public LogGroupListBuilder b() {
            return newBuilder();
        }

        @Override
        protected LogGroupListBuilder P(
                w_2.c_2 parent) {
            LogGroupListBuilder builder =
                    new LogGroupListBuilder(parent);
            return builder;
        }

        @Override
        public LogGroupListBuilder a() {
            return this == defaultInstance
                    ? new LogGroupListBuilder()
                    : new LogGroupListBuilder().mergeFrom(this);
        }

        public static final class LogGroupListBuilder extends w_2.b_2
                implements m0_2 {
            private int bitField0_;
            private r0_2 logGroupsBuilder_;
            private List<LogGroup> logGroups =
                    Collections.emptyList();

            // Construct using LogProto.LogGroupList.newBuilder()
            private LogGroupListBuilder() {
                super();
                maybeForceBuilderInitialization();
            }

            private LogGroupListBuilder(
                    w_2.c_2 parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void ensureLogGroupsIsMutable() {
                if ((bitField0_ & 0x00000001) == 0) {
                    logGroups = new ArrayList<>(logGroups);
                    bitField0_ |= 0x00000001;
                }
            }

            private r0_2 getLogGroupsFieldBuilder() {
                if (logGroupsBuilder_ == null) {
                    logGroupsBuilder_ =
                            new r0_2(
                                    logGroups,
                                    (bitField0_ & 0x00000001) != 0,
                                    J(),
                                    Q());
                    logGroups = null;
                }
                return logGroupsBuilder_;
            }

            private void maybeForceBuilderInitialization() {
                if (w_2.e) {
                    getLogGroupsFieldBuilder();
                }
            }

            @Override
            public final LogGroupListBuilder B(
                    a1_2 unknownFields) {
                return (LogGroupListBuilder) super.R(unknownFields);
            }

            @Override
            public LogGroupListBuilder c(
                    com.google.protobuf.l_2.g_2 field,
                    Object value) {
                return (LogGroupListBuilder) super.e0(field, value);
            }

            @Override
            public final LogGroupListBuilder u0(
                    a1_2 unknownFields) {
                return (LogGroupListBuilder) super.g0(unknownFields);
            }

            @Override
            protected w_2.f_2
            L() {
                return LogProto.logGroupListFieldAccessor
                        .d(LogGroupList.class, LogGroupListBuilder.class);
            }

            @Override
            public com.google.protobuf.l_2.b_2 V() {
                return LogProto.logGroupListDescriptor;
            }

            @Override
            public final boolean d() {
                for (int i = 0; i < getLogGroupsCount(); i++) {
                    if (!getLogGroups(i).d()) {
                        return false;
                    }
                }
                return true;
            }

            public LogGroupListBuilder addLogGroups(
                    LogGroup.LogGroupBuilder builderForValue) {
                if (logGroupsBuilder_ == null) {
                    ensureLogGroupsIsMutable();
                    logGroups.add(builderForValue.S());
                    c0();
                } else {
                    logGroupsBuilder_.c(builderForValue.S());
                }
                return this;
            }

            @Override
            public LogGroupListBuilder W(
                    com.google.protobuf.l_2.g_2 field,
                    Object value) {
                return (LogGroupListBuilder) super.F(field, value);
            }

            @Override
            public LogGroupList S() {
                LogGroupList result = T();
                if (!result.d()) {
                    throw com.google.protobuf.a_2.a_3
                            .C(result);
                }
                return result;
            }

            @Override
            public LogGroupList T() {
                LogGroupList result = new LogGroupList(this);
                int from_bitField0_ = bitField0_;
                if (logGroupsBuilder_ == null) {
                    if ((from_bitField0_ & 0x00000001) != 0) {
                        logGroups = Collections.unmodifiableList(logGroups);
                        bitField0_ = (bitField0_ & ~0x00000001);
                    }
                    result.logGroups = logGroups;
                } else {
                    result.logGroups = logGroupsBuilder_.d();
                }
                a0();
                return result;
            }

            @Override
            public LogGroupListBuilder clone() {
                return (LogGroupListBuilder) super.G();
            }

            @Override
            public LogGroupList e() {
                return LogGroupList.getDefaultInstance();
            }

            public LogGroup getLogGroups(int index) {
                if (logGroupsBuilder_ == null) {
                    return logGroups.get(index);
                } else {
                    return (LogGroup) logGroupsBuilder_.h(index);
                }
            }

            public int getLogGroupsCount() {
                if (logGroupsBuilder_ == null) {
                    return logGroups.size();
                } else {
                    return logGroupsBuilder_.g();
                }
            }

            @Override
            public com.google.protobuf.a_2.a_3 w(j0_2 other) {
                return h0(other);
            }

            @Override
            public LogGroupListBuilder f0(
                    com.google.protobuf.h_2 input,
                    q_2 extensionRegistry) {
                try {
                    LogGroupList parsedMessage = null;
                    try {
                        parsedMessage = (LogGroupList) LogGroupList.parser.b(input, extensionRegistry);
                    } catch (a0_2 e) {
                        parsedMessage =
                                (LogGroupList) e.a();
                        throw e.l();
                    } finally {
                        if (parsedMessage != null) {
                            mergeFrom(parsedMessage);
                        }
                    }
                    return this;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            @Override
            public LogGroupListBuilder h0(
                    j0_2 other) {
                if (other instanceof LogGroupList) {
                    return mergeFrom((LogGroupList) other);
                } else {
                    super.w(other);
                    return this;
                }
            }

            public LogGroupListBuilder mergeFrom(LogGroupList other) {
                if (other == LogGroupList.getDefaultInstance()) {
                    return this;
                }
                if (logGroupsBuilder_ == null) {
                    if (!other.logGroups.isEmpty()) {
                        if (logGroups.isEmpty()) {
                            logGroups = other.logGroups;
                            bitField0_ = (bitField0_ & ~0x00000001);
                        } else {
                            ensureLogGroupsIsMutable();
                            logGroups.addAll(other.logGroups);
                        }
                        c0();
                    }
                } else {
                    if (!other.logGroups.isEmpty()) {
                        if (logGroupsBuilder_.k()) {
                            logGroupsBuilder_.e();
                            logGroupsBuilder_ = null;
                            logGroups = other.logGroups;
                            bitField0_ = (bitField0_ & ~0x00000001);
                            logGroupsBuilder_ =
                                    w_2.e ? getLogGroupsFieldBuilder() : null;
                        } else {
                            logGroupsBuilder_.b(other.logGroups);
                        }
                    }
                }
                B(other.d);
                c0();
                return this;
            }

            // Rethrows checked exceptions without declaring them.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }

    public static final class LogGroup extends w_2
            implements m0_2 {
        private static final long serialVersionUID = 0L;
        private static final LogGroup defaultInstance = new LogGroup();
        public static final p0_2 parser =
                new com.google.protobuf.c_2() {
                    @Override
                    public LogGroup b(
                            com.google.protobuf.h_2 input,
                            q_2 extensionRegistry)
                            throws a0_2 {
                        return new LogGroup(input,
                                extensionRegistry);
                    }
                };
        private byte memoizedIsInitialized = -1;
        private List<Log> logs;
        private volatile Object contextFlow;
        private volatile Object filename;
        private volatile Object source;
        private List<LogTag> logTags;
        private int bitField0_;

        private LogGroup(w_2.b_2 builder) {
            super(builder);
        }

        private LogGroup() {
            logs = Collections.emptyList();
            contextFlow = "";
            filename = "";
            source = "";
            logTags = Collections.emptyList();
        }

        private LogGroup(
                com.google.protobuf.h_2 input,
                q_2 extensionRegistry)
                throws a0_2 {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            int mutable_bitField0_ = 0;
            a1_2.b_2 unknownFields =
                    a1_2.q();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.D();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!Q(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            if ((mutable_bitField0_
                                    & 0x00000001) == 0) {
                                logs = new ArrayList<>();
                                mutable_bitField0_
                                        |= 0x00000001;
                            }
                            logs.add((Log) input.u(
                                    Log.parser,
                                    extensionRegistry));
                            break;
                        }
                        case 18: {
                            com.google.protobuf.g_2 bs = input.l();
                            bitField0_ |= 0x00000001;
                            contextFlow = bs;
                            break;
                        }
                        case 26: {
                            com.google.protobuf.g_2 bs = input.l();
                            bitField0_ |= 0x00000002;
                            filename = bs;
                            break;
                        }
                        case 34: {
                            com.google.protobuf.g_2 bs = input.l();
                            bitField0_ |= 0x00000004;
                            source = bs;
                            break;
                        }
                        case 42: {
                            if ((mutable_bitField0_
                                    & 0x00000010) == 0) {
                                logTags = new ArrayList<>();
                                mutable_bitField0_
                                        |= 0x00000010;
                            }
                            logTags.add((LogTag) input.u(
                                    LogTag.parser,
                                    extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (a0_2 e) {
                throw e.j(this);
            } catch (IOException e) {
                throw new a0_2(e)
                        .j(this);
            } finally {
                if ((mutable_bitField0_
                        & 0x00000001) != 0) {
                    logs = Collections.unmodifiableList(logs);
                }
                if ((mutable_bitField0_
                        & 0x00000010) != 0) {
                    logTags = Collections.unmodifiableList(logTags);
                }
                this.d = unknownFields
                        .S();
                M();
            }
        }

        public static LogGroupBuilder newBuilder() {
            return defaultInstance.a();
        }

        public static LogGroup getDefaultInstance() {
            return defaultInstance;
        }

        public static final com.google.protobuf.l_2.b_2
        getDescriptor() {
            return LogProto.logGroupDescriptor;
        }

        public int getLogsCount() {
            return logs.size();
        }

        public List<Log> getLogsList() {
            return logs;
        }

        public String getSource() {
            Object ref = source;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.g_2 bs =
                        (com.google.protobuf.g_2) ref;
                String s = bs.O();
                if (bs.w()) {
                    source = s;
                }
                return s;
            }
        }

        public boolean hasContextFlow() {
            return ((bitField0_ & 0x00000001)
                    == 0x00000001);
        }

        public boolean hasFilename() {
            return ((bitField0_ & 0x00000002)
                    == 0x00000002);
        }

        public boolean hasSource() {
            return ((bitField0_ & 0x00000004)
                    == 0x00000004);
        }

        @Override
        public LogGroupBuilder b() {
            return newBuilder();
        }

        @Override
        protected w_2.f_2
        I() {
            return LogProto.logGroupFieldAccessor
                    .d(LogGroup.class, LogGroupBuilder.class);
        }

        @Override
        protected LogGroupBuilder P(
                w_2.c_2 parent) {
            LogGroupBuilder builder = new LogGroupBuilder(parent);
            return builder;
        }

        @Override
        public LogGroupBuilder a() {
            return this == defaultInstance
                    ? new LogGroupBuilder()
                    : new LogGroupBuilder().mergeFrom(this);
        }

        @Override
        public final boolean d() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            for (int i = 0; i < getLogsCount(); i++) {
                if (!getLogs(i).d()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            for (int i = 0; i < getLogTagsCount(); i++) {
                if (!getLogTags(i).d()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof LogGroup)) {
                return super.equals(obj);
            }
            LogGroup other = (LogGroup) obj;

            boolean result = true;
            result = result && getLogsList().equals(other.getLogsList());
            result = result && (hasContextFlow() == other.hasContextFlow());
            if (hasContextFlow()) {
                result = result && getContextFlow()
                        .equals(other.getContextFlow());
            }
            result = result && (hasFilename() == other.hasFilename());
            if (hasFilename()) {
                result = result && getFilename()
                        .equals(other.getFilename());
            }
            result = result && (hasSource() == other.hasSource());
            if (hasSource()) {
                result = result && getSource()
                        .equals(other.getSource());
            }
            result = result && getLogTagsList().equals(other.getLogTagsList());
            result = result && d.equals(other.d);
            return result;
        }

        @Override
        public int f() {
            int size = c;
            if (size != -1) {
                return size;
            }

            size = 0;
            for (int i = 0; i < logs.size(); i++) {
                size += com.google.protobuf.i_2
                        .C(1, logs.get(i));
            }
            if (((bitField0_ & 0x00000001)
                    == 0x00000001)) {
                size += w_2.A(2, contextFlow);
            }
            if (((bitField0_ & 0x00000002)
                    == 0x00000002)) {
                size += w_2.A(3, filename);
            }
            if (((bitField0_ & 0x00000004)
                    == 0x00000004)) {
                size += w_2.A(4, source);
            }
            for (int i = 0; i < logTags.size(); i++) {
                size += com.google.protobuf.i_2
                        .C(5, logTags.get(i));
            }
            size += d.f();
            c = size;
            return size;
        }

        @Override
        public void g(
                com.google.protobuf.i_2 output)
                throws com.google.protobuf.i_2.c_2 {
            for (int i = 0; i < logs.size(); i++) {
                output.s0(1, logs.get(i));
            }
            if (((bitField0_ & 0x00000001)
                    == 0x00000001)) {
                R(output, 2, contextFlow);
            }
            if (((bitField0_ & 0x00000002)
                    == 0x00000002)) {
                R(output, 3, filename);
            }
            if (((bitField0_ & 0x00000004)
                    == 0x00000004)) {
                R(output, 4, source);
            }
            for (int i = 0; i < logTags.size(); i++) {
                output.s0(5, logTags.get(i));
            }
            d.g(output);
        }

        @Override
        public int hashCode() {
            if (b != 0) {
                return b;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (getLogsCount() > 0) {
                hash = (37 * hash) + 1;
                hash = (53 * hash) + getLogsList().hashCode();
            }
            if (hasContextFlow()) {
                hash = (37 * hash) + 2;
                hash = (53 * hash) + getContextFlow().hashCode();
            }
            if (hasFilename()) {
                hash = (37 * hash) + 3;
                hash = (53 * hash) + getFilename().hashCode();
            }
            if (hasSource()) {
                hash = (37 * hash) + 4;
                hash = (53 * hash) + getSource().hashCode();
            }
            if (getLogTagsCount() > 0) {
                hash = (37 * hash) + 5;
                hash = (53 * hash) + getLogTagsList().hashCode();
            }
            hash = (29 * hash) + d.hashCode();
            b = hash;
            return hash;
        }

        @Override
        public final a1_2 i() {
            return d;
        }

        public String getContextFlow() {
            Object ref = contextFlow;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.g_2 bs =
                        (com.google.protobuf.g_2) ref;
                String s = bs.O();
                if (bs.w()) {
                    contextFlow = s;
                }
                return s;
            }
        }

        @Override
        public LogGroup e() {
            return defaultInstance;
        }

        public String getFilename() {
            Object ref = filename;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.g_2 bs =
                        (com.google.protobuf.g_2) ref;
                String s = bs.O();
                if (bs.w()) {
                    filename = s;
                }
                return s;
            }
        }

        public LogTag getLogTags(int index) {
            return logTags.get(index);
        }

        public int getLogTagsCount() {
            return logTags.size();
        }

        public List<LogTag> getLogTagsList() {
            return logTags;
        }

        public Log getLogs(int index) {
            return logs.get(index);
        }

        public static final class LogGroupBuilder extends w_2.b_2
                implements m0_2 {
            private int bitField0_;
            private r0_2 logsBuilder_;
            private r0_2 logTagsBuilder_;
            private List<Log> logs =
                    Collections.emptyList();
            private Object contextFlow = "";
            private Object filename = "";
            private Object source = "";
            private List<LogTag> logTags =
                    Collections.emptyList();

            // Construct using LogProto.LogGroup.newBuilder()
            private LogGroupBuilder() {
                super();
                maybeForceBuilderInitialization();
            }

            private LogGroupBuilder(
                    w_2.c_2 parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private r0_2 getLogsFieldBuilder() {
                if (logsBuilder_ == null) {
                    logsBuilder_ =
                            new r0_2(
                                    logs,
                                    (bitField0_ & 0x00000001) != 0,
                                    J(),
                                    Q());
                    logs = null;
                }
                return logsBuilder_;
            }

            private void maybeForceBuilderInitialization() {
                if (w_2.e) {
                    getLogsFieldBuilder();
                    getLogTagsFieldBuilder();
                }
            }

            private void ensureLogTagsIsMutable() {
                if ((bitField0_ & 0x00000010) == 0) {
                    logTags = new ArrayList<>(logTags);
                    bitField0_ |= 0x00000010;
                }
            }

            private void ensureLogsIsMutable() {
                if ((bitField0_ & 0x00000001) == 0) {
                    logs = new ArrayList<>(logs);
                    bitField0_ |= 0x00000001;
                }
            }

            private r0_2 getLogTagsFieldBuilder() {
                if (logTagsBuilder_ == null) {
                    logTagsBuilder_ =
                            new r0_2(
                                    logTags,
                                    (bitField0_ & 0x00000010) != 0,
                                    J(),
                                    Q());
                    logTags = null;
                }
                return logTagsBuilder_;
            }

            @Override
            public LogGroupBuilder f0(
                    com.google.protobuf.h_2 input,
                    q_2 extensionRegistry) {
                try {
                    LogGroup parsedMessage = null;
                    try {
                        parsedMessage = (LogGroup) LogGroup.parser.b(input, extensionRegistry);
                    } catch (a0_2 e) {
                        parsedMessage =
                                (LogGroup) e.a();
                        throw e.l();
                    } finally {
                        if (parsedMessage != null) {
                            mergeFrom(parsedMessage);
                        }
                    }
                    return this;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            @Override
            public LogGroupBuilder h0(
                    j0_2 other) {
                if (other instanceof LogGroup) {
                    return mergeFrom((LogGroup) other);
                } else {
                    super.w(other);
                    return this;
                }
            }

            public LogGroupBuilder mergeFrom(LogGroup other) {
                if (other == LogGroup.getDefaultInstance()) {
                    return this;
                }
                if (logsBuilder_ == null) {
                    if (!other.logs.isEmpty()) {
                        if (logs.isEmpty()) {
                            logs = other.logs;
                            bitField0_ = (bitField0_ & ~0x00000001);
                        } else {
                            ensureLogsIsMutable();
                            logs.addAll(other.logs);
                        }
                        c0();
                    }
                } else {
                    if (!other.logs.isEmpty()) {
                        if (logsBuilder_.k()) {
                            logsBuilder_.e();
                            logsBuilder_ = null;
                            logs = other.logs;
                            bitField0_ = (bitField0_ & ~0x00000001);
                            logsBuilder_ =
                                    w_2.e ? getLogsFieldBuilder() : null;
                        } else {
                            logsBuilder_.b(other.logs);
                        }
                    }
                }
                if (other.hasContextFlow()) {
                    bitField0_ |= 0x00000002;
                    contextFlow = other.contextFlow;
                    c0();
                }
                if (other.hasFilename()) {
                    bitField0_ |= 0x00000004;
                    filename = other.filename;
                    c0();
                }
                if (other.hasSource()) {
                    bitField0_ |= 0x00000008;
                    source = other.source;
                    c0();
                }
                if (logTagsBuilder_ == null) {
                    if (!other.logTags.isEmpty()) {
                        if (logTags.isEmpty()) {
                            logTags = other.logTags;
                            bitField0_ = (bitField0_ & ~0x00000010);
                        } else {
                            ensureLogTagsIsMutable();
                            logTags.addAll(other.logTags);
                        }
                        c0();
                    }
                } else {
                    if (!other.logTags.isEmpty()) {
                        if (logTagsBuilder_.k()) {
                            logTagsBuilder_.e();
                            logTagsBuilder_ = null;
                            logTags = other.logTags;
                            bitField0_ = (bitField0_ & ~0x00000010);
                            logTagsBuilder_ =
                                    w_2.e ? getLogTagsFieldBuilder() : null;
                        } else {
                            logTagsBuilder_.b(other.logTags);
                        }
                    }
                }
                B(other.d);
                c0();
                return this;
            }

            @Override
            public final LogGroupBuilder B(
                    a1_2 unknownFields) {
                return (LogGroupBuilder) super.R(unknownFields);
            }

            public LogGroupBuilder setContextFlow(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                contextFlow = value;
                c0();
                return this;
            }

            @Override
            public LogGroupBuilder c(
                    com.google.protobuf.l_2.g_2 field,
                    Object value) {
                return (LogGroupBuilder) super.e0(field, value);
            }

            @Override
            public final LogGroupBuilder u0(
                    a1_2 unknownFields) {
                return (LogGroupBuilder) super.g0(unknownFields);
            }

            @Override
            protected w_2.f_2
            L() {
                return LogProto.logGroupFieldAccessor
                        .d(LogGroup.class, LogGroupBuilder.class);
            }

            @Override
            public com.google.protobuf.l_2.b_2 V() {
                return LogProto.logGroupDescriptor;
            }

            @Override
            public final boolean d() {
                for (int i = 0; i < getLogsCount(); i++) {
                    if (!getLogs(i).d()) {
                        return false;
                    }
                }
                for (int i = 0; i < getLogTagsCount(); i++) {
                    if (!getLogTags(i).d()) {
                        return false;
                    }
                }
                return true;
            }

            public LogGroupBuilder addLogTags(
                    LogTag.LogTagBuilder builderForValue) {
                if (logTagsBuilder_ == null) {
                    ensureLogTagsIsMutable();
                    logTags.add(builderForValue.S());
                    c0();
                } else {
                    logTagsBuilder_.c(builderForValue.S());
                }
                return this;
            }

            public LogGroupBuilder addLogs(
                    Log.LogBuilder builderForValue) {
                if (logsBuilder_ == null) {
                    ensureLogsIsMutable();
                    logs.add(builderForValue.S());
                    c0();
                } else {
                    logsBuilder_.c(builderForValue.S());
                }
                return this;
            }

            @Override
            public LogGroupBuilder W(
                    com.google.protobuf.l_2.g_2 field,
                    Object value) {
                return (LogGroupBuilder) super.F(field, value);
            }

            @Override
            public LogGroup S() {
                LogGroup result = T();
                if (!result.d()) {
                    throw com.google.protobuf.a_2.a_3
                            .C(result);
                }
                return result;
            }

            @Override
            public LogGroup T() {
                LogGroup result = new LogGroup(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (logsBuilder_ == null) {
                    if (((from_bitField0_ & 0x00000001)
                            == 0x00000001)) {
                        logs = Collections.unmodifiableList(logs);
                        bitField0_ = (bitField0_ & ~0x00000001);
                    }
                    result.logs = logs;
                } else {
                    result.logs = logsBuilder_.d();
                }
                if (((from_bitField0_ & 0x00000002)
                        == 0x00000002)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.contextFlow = contextFlow;
                if (((from_bitField0_ & 0x00000004)
                        == 0x00000004)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.filename = filename;
                if (((from_bitField0_ & 0x00000008)
                        == 0x00000008)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.source = source;
                if (logTagsBuilder_ == null) {
                    if (((bitField0_ & 0x00000010)
                            == 0x00000010)) {
                        logTags = Collections.unmodifiableList(logTags);
                        bitField0_ = (bitField0_ & ~0x00000010);
                    }
                    result.logTags = logTags;
                } else {
                    result.logTags = logTagsBuilder_.d();
                }
                result.bitField0_ = to_bitField0_;
                a0();
                return result;
            }

            @Override
            public LogGroupBuilder clone() {
                return (LogGroupBuilder) super.G();
            }

            @Override
            public LogGroup e() {
                return LogGroup.getDefaultInstance();
            }

            public LogTag getLogTags(int index) {
                if (logTagsBuilder_ == null) {
                    return logTags.get(index);
                } else {
                    return (LogTag) logTagsBuilder_.h(index);
                }
            }

            @Override
            public com.google.protobuf.a_2.a_3 w(j0_2 other) {
                return h0(other);
            }

            public int getLogTagsCount() {
                if (logTagsBuilder_ == null) {
                    return logTags.size();
                } else {
                    return logTagsBuilder_.g();
                }
            }

            public Log getLogs(int index) {
                if (logsBuilder_ == null) {
                    return logs.get(index);
                } else {
                    return (Log) logsBuilder_.h(index);
                }
            }

            public int getLogsCount() {
                if (logsBuilder_ == null) {
                    return logs.size();
                } else {
                    return logsBuilder_.g();
                }
            }

            // Rethrows checked exceptions without declaring them.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }

    public static final class LogTag extends w_2
            implements m0_2 {
        private static final long serialVersionUID = 0L;
        private static final LogTag defaultInstance = new LogTag();
        public static final p0_2 parser =
                new com.google.protobuf.c_2() {
                    @Override
                    public LogTag b(
                            com.google.protobuf.h_2 input,
                            q_2 extensionRegistry)
                            throws a0_2 {
                        return new LogTag(input,
                                extensionRegistry);
                    }
                };
        private byte memoizedIsInitialized = -1;
        private volatile Object key;
        private volatile Object value;
        private int bitField0_;

        private LogTag(w_2.b_2 builder) {
            super(builder);
        }

        private LogTag() {
            key = "";
            value = "";
        }

        private LogTag(
                com.google.protobuf.h_2 input,
                q_2 extensionRegistry)
                throws a0_2 {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            a1_2.b_2 unknownFields =
                    a1_2.q();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.D();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!Q(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            com.google.protobuf.g_2 bs = input.l();
                            bitField0_ |= 0x00000001;
                            key = bs;
                            break;
                        }
                        case 18: {
                            com.google.protobuf.g_2 bs = input.l();
                            bitField0_ |= 0x00000002;
                            value = bs;
                            break;
                        }
                    }
                }
            } catch (a0_2 e) {
                throw e.j(this);
            } catch (IOException e) {
                throw new a0_2(e)
                        .j(this);
            } finally {
                this.d = unknownFields
                        .S();
                M();
            }
        }

        public static LogTag getDefaultInstance() {
            return defaultInstance;
        }

        public static final com.google.protobuf.l_2.b_2
        getDescriptor() {
            return LogProto.logTagDescriptor;
        }

        public static LogTagBuilder newBuilder() {
            return defaultInstance.a();
        }

        @Override
        protected w_2.f_2
        I() {
            return LogProto.logTagFieldAccessor
                    .d(LogTag.class, LogTagBuilder.class);
        }

        @Override
        public final boolean d() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            if (!hasKey()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasValue()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof LogTag)) {
                return super.equals(obj);
            }
            LogTag other = (LogTag) obj;

            boolean result = true;
            result = result && (hasKey() == other.hasKey());
            if (hasKey()) {
                result = result && getKey()
                        .equals(other.getKey());
            }
            result = result && (hasValue() == other.hasValue());
            if (hasValue()) {
                result = result && getValue()
                        .equals(other.getValue());
            }
            result = result && d.equals(other.d);
            return result;
        }

        @Override
        public int f() {
            int size = c;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001)
                    == 0x00000001)) {
                size += w_2.A(1, key);
            }
            if (((bitField0_ & 0x00000002)
                    == 0x00000002)) {
                size += w_2.A(2, value);
            }
            size += d.f();
            c = size;
            return size;
        }

        @Override
        public void g(
                com.google.protobuf.i_2 output)
                throws com.google.protobuf.i_2.c_2 {
            if (((bitField0_ & 0x00000001)
                    == 0x00000001)) {
                R(output, 1, key);
            }
            if (((bitField0_ & 0x00000002)
                    == 0x00000002)) {
                R(output, 2, value);
            }
            d.g(output);
        }

        @Override
        public int hashCode() {
            if (b != 0) {
                return b;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (hasKey()) {
                hash = (37 * hash) + 1;
                hash = (53 * hash) + getKey().hashCode();
            }
            if (hasValue()) {
                hash = (37 * hash) + 2;
                hash = (53 * hash) + getValue().hashCode();
            }
            hash = (29 * hash) + d.hashCode();
            b = hash;
            return hash;
        }

        @Override
        public final a1_2 i() {
            return d;
        }

        @Override
        public LogTag e() {
            return defaultInstance;
        }

        public String getKey() {
            Object ref = key;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.g_2 bs =
                        (com.google.protobuf.g_2) ref;
                String s = bs.O();
                if (bs.w()) {
                    key = s;
                }
                return s;
            }
        }

        public String getValue() {
            Object ref = value;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.g_2 bs =
                        (com.google.protobuf.g_2) ref;
                String s = bs.O();
                if (bs.w()) {
                    value = s;
                }
                return s;
            }
        }

        public boolean hasKey() {
            return ((bitField0_ & 0x00000001)
                    == 0x00000001);
        }

        public boolean hasValue() {
            return ((bitField0_ & 0x00000002)
                    == 0x00000002);
        }

        @Override
        public LogTagBuilder b() {
            return newBuilder();
        }

        @Override
        protected LogTagBuilder P(
                w_2.c_2 parent) {
            LogTagBuilder builder = new LogTagBuilder(parent);
            return builder;
        }

        @Override
        public LogTagBuilder a() {
            return this == defaultInstance
                    ? new LogTagBuilder()
                    : new LogTagBuilder().mergeFrom(this);
        }

        public static final class LogTagBuilder extends w_2.b_2
                implements m0_2 {
            private int bitField0_;
            private Object key = "";
            private Object value = "";

            // Construct using LogProto.LogTag.newBuilder()
            private LogTagBuilder() {
                super();
                maybeForceBuilderInitialization();
            }

            private LogTagBuilder(
                    w_2.c_2 parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (w_2.e) {
                }
            }

            @Override
            public final LogTagBuilder u0(
                    a1_2 unknownFields) {
                return (LogTagBuilder) super.g0(unknownFields);
            }

            public LogTagBuilder setValue(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                this.value = value;
                c0();
                return this;
            }

            @Override
            protected w_2.f_2
            L() {
                return LogProto.logTagFieldAccessor
                        .d(LogTag.class, LogTagBuilder.class);
            }

            @Override
            public com.google.protobuf.l_2.b_2 V() {
                return LogProto.logTagDescriptor;
            }

            @Override
            public final boolean d() {
                if (!hasKey()) {
                    return false;
                }
                if (!hasValue()) {
                    return false;
                }
                return true;
            }

            @Override
            public LogTagBuilder W(
                    com.google.protobuf.l_2.g_2 field,
                    Object value) {
                return (LogTagBuilder) super.F(field, value);
            }

            @Override
            public LogTag S() {
                LogTag result = T();
                if (!result.d()) {
                    throw com.google.protobuf.a_2.a_3
                            .C(result);
                }
                return result;
            }

            @Override
            public LogTag T() {
                LogTag result = new LogTag(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001)
                        == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.key = key;
                if (((from_bitField0_ & 0x00000002)
                        == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.value = value;
                result.bitField0_ = to_bitField0_;
                a0();
                return result;
            }

            @Override
            public LogTagBuilder clone() {
                return (LogTagBuilder) super.G();
            }

            @Override
            public LogTag e() {
                return LogTag.getDefaultInstance();
            }

            public boolean hasKey() {
                return ((bitField0_ & 0x00000001)
                        == 0x00000001);
            }

            public boolean hasValue() {
                return ((bitField0_ & 0x00000002)
                        == 0x00000002);
            }

            @Override
            public LogTagBuilder f0(
                    com.google.protobuf.h_2 input,
                    q_2 extensionRegistry) {
                try {
                    LogTag parsedMessage = null;
                    try {
                        parsedMessage = (LogTag) LogTag.parser.b(input, extensionRegistry);
                    } catch (a0_2 e) {
                        parsedMessage =
                                (LogTag) e.a();
                        throw e.l();
                    } finally {
                        if (parsedMessage != null) {
                            mergeFrom(parsedMessage);
                        }
                    }
                    return this;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            @Override
            public LogTagBuilder h0(
                    j0_2 other) {
                if (other instanceof LogTag) {
                    return mergeFrom((LogTag) other);
                } else {
                    super.w(other);
                    return this;
                }
            }

            @Override
            public com.google.protobuf.a_2.a_3 w(j0_2 other) {
                return h0(other);
            }

            public LogTagBuilder mergeFrom(LogTag other) {
                if (other == LogTag.getDefaultInstance()) {
                    return this;
                }
                if (other.hasKey()) {
                    bitField0_ |= 0x00000001;
                    key = other.key;
                    c0();
                }
                if (other.hasValue()) {
                    bitField0_ |= 0x00000002;
                    value = other.value;
                    c0();
                }
                B(other.d);
                c0();
                return this;
            }

            @Override
            public final LogTagBuilder B(
                    a1_2 unknownFields) {
                return (LogTagBuilder) super.R(unknownFields);
            }

            @Override
            public LogTagBuilder c(
                    com.google.protobuf.l_2.g_2 field,
                    Object value) {
                return (LogTagBuilder) super.e0(field, value);
            }

            public LogTagBuilder setKey(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                key = value;
                c0();
                return this;
            }

            // Rethrows checked exceptions without declaring them.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }

    public static final class Log extends w_2
            implements m0_2 {
        private static final long serialVersionUID = 0L;
        private static final Log defaultInstance = new Log();
        public static final p0_2 parser =
                new com.google.protobuf.c_2() {
                    @Override
                    public Log b(
                            com.google.protobuf.h_2 input,
                            q_2 extensionRegistry)
                            throws a0_2 {
                        return new Log(input,
                                extensionRegistry);
                    }
                };
        private byte memoizedIsInitialized = -1;
        private List<LogContent> contents;
        private int bitField0_;
        private long time;

        private Log(w_2.b_2 builder) {
            super(builder);
        }

        private Log() {
            contents = Collections.emptyList();
        }

        private Log(
                com.google.protobuf.h_2 input,
                q_2 extensionRegistry)
                throws a0_2 {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            int mutable_bitField0_ = 0;
            a1_2.b_2 unknownFields =
                    a1_2.q();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.D();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!Q(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            bitField0_ |= 0x00000001;
                            time = input.t();
                            break;
                        }
                        case 18: {
                            if ((mutable_bitField0_
                                    & 0x00000002) == 0) {
                                contents = new ArrayList<>();
                                mutable_bitField0_
                                        |= 0x00000002;
                            }
                            contents.add((LogContent) input.u(
                                    LogContent.parser,
                                    extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (a0_2 e) {
                throw e.j(this);
            } catch (IOException e) {
                throw new a0_2(e)
                        .j(this);
            } finally {
                if ((mutable_bitField0_
                        & 0x00000002) != 0) {
                    contents = Collections.unmodifiableList(contents);
                }
                this.d = unknownFields
                        .S();
                M();
            }
        }

        public static Log getDefaultInstance() {
            return defaultInstance;
        }

        public static final com.google.protobuf.l_2.b_2
        getDescriptor() {
            return LogProto.logDescriptor;
        }

        public static LogBuilder newBuilder() {
            return defaultInstance.a();
        }

        @Override
        protected w_2.f_2
        I() {
            return LogProto.logFieldAccessor
                    .d(Log.class, LogBuilder.class);
        }

        @Override
        public final boolean d() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            if (!hasTime()) {
                memoizedIsInitialized = 0;
                return false;
            }
            for (int i = 0; i < getContentsCount(); i++) {
                if (!getContents(i).d()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Log)) {
                return super.equals(obj);
            }
            Log other = (Log) obj;

            boolean result = true;
            result = result && (hasTime() == other.hasTime());
            if (hasTime()) {
                result = result && (getTime() == other.getTime());
            }
            result = result && getContentsList().equals(other.getContentsList());
            result = result && d.equals(other.d);
            return result;
        }

        @Override
        public int f() {
            int size = c;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001)
                    == 0x00000001)) {
                size += com.google.protobuf.i_2
                        .v(1, time);
            }
            for (int i = 0; i < contents.size(); i++) {
                size += com.google.protobuf.i_2
                        .C(2, contents.get(i));
            }
            size += d.f();
            c = size;
            return size;
        }

        @Override
        public void g(
                com.google.protobuf.i_2 output)
                throws com.google.protobuf.i_2.c_2 {
            if (((bitField0_ & 0x00000001)
                    == 0x00000001)) {
                output.q0(1, time);
            }
            for (int i = 0; i < contents.size(); i++) {
                output.s0(2, contents.get(i));
            }
            d.g(output);
        }

        public LogContent getContents(int index) {
            return contents.get(index);
        }

        @Override
        public int hashCode() {
            if (b != 0) {
                return b;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (hasTime()) {
                hash = (37 * hash) + 1;
                hash = (53 * hash) + y_2.g(getTime());
            }
            if (getContentsCount() > 0) {
                hash = (37 * hash) + 2;
                hash = (53 * hash) + getContentsList().hashCode();
            }
            hash = (29 * hash) + d.hashCode();
            b = hash;
            return hash;
        }

        @Override
        public final a1_2 i() {
            return d;
        }

        public int getContentsCount() {
            return contents.size();
        }

        public List<LogContent> getContentsList() {
            return contents;
        }

        @Override
        public Log e() {
            return defaultInstance;
        }

        public long getTime() {
            return time;
        }

        public boolean hasTime() {
            return ((bitField0_ & 0x00000001)
                    == 0x00000001);
        }

        @Override
        public LogBuilder b() {
            return newBuilder();
        }

        @Override
        protected LogBuilder P(
                w_2.c_2 parent) {
            LogBuilder builder = new LogBuilder(parent);
            return builder;
        }

        @Override
        public LogBuilder a() {
            return this == defaultInstance
                    ? new LogBuilder()
                    : new LogBuilder().mergeFrom(this);
        }

        public static final class LogContent extends w_2
                implements m0_2 {
            private static final long serialVersionUID = 0L;
            private static final LogContent defaultInstance = new LogContent();
            public static final p0_2 parser =
                    new com.google.protobuf.c_2() {
                        @Override
                        public LogContent b(
                                com.google.protobuf.h_2 input,
                                q_2 extensionRegistry)
                                throws a0_2 {
                            return new LogContent(input,
                                    extensionRegistry);
                        }
                    };
            private byte memoizedIsInitialized = -1;
            private volatile Object key;
            private volatile Object value;
            private int bitField0_;

            private LogContent(w_2.b_2 builder) {
                super(builder);
            }

            private LogContent() {
                key = "";
                value = "";
            }

            private LogContent(
                    com.google.protobuf.h_2 input,
                    q_2 extensionRegistry)
                    throws a0_2 {
                this();
                if (extensionRegistry == null) {
                    throw new NullPointerException();
                }
                a1_2.b_2 unknownFields =
                        a1_2.q();
                try {
                    boolean done = false;
                    while (!done) {
                        int tag = input.D();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                if (!Q(input, unknownFields,
                                        extensionRegistry, tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 10: {
                                com.google.protobuf.g_2 bs = input.l();
                                bitField0_ |= 0x00000001;
                                key = bs;
                                break;
                            }
                            case 18: {
                                com.google.protobuf.g_2 bs = input.l();
                                bitField0_ |= 0x00000002;
                                value = bs;
                                break;
                            }
                        }
                    }
                } catch (a0_2 e) {
                    throw e.j(this);
                } catch (IOException e) {
                    throw new a0_2(e)
                            .j(this);
                } finally {
                    this.d = unknownFields
                            .S();
                    M();
                }
            }

            public static LogContent getDefaultInstance() {
                return defaultInstance;
            }

            public static final com.google.protobuf.l_2.b_2
            getDescriptor() {
                return LogProto.logContentDescriptor;
            }

            public static LogContentBuilder newBuilder() {
                return defaultInstance.a();
            }

            @Override
            protected w_2.f_2
            I() {
                return LogProto.logContentFieldAccessor
                        .d(LogContent.class, LogContentBuilder.class);
            }

            @Override
            public final boolean d() {
                byte isInitialized = memoizedIsInitialized;
                if (isInitialized == 1) {
                    return true;
                }
                if (isInitialized == 0) {
                    return false;
                }

                if (!hasKey()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
                if (!hasValue()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
                memoizedIsInitialized = 1;
                return true;
            }

            @Override
            public boolean equals(final Object obj) {
                if (obj == this) {
                    return true;
                }
                if (!(obj instanceof LogContent)) {
                    return super.equals(obj);
                }
                LogContent other = (LogContent) obj;

                boolean result = true;
                result = result && (hasKey() == other.hasKey());
                if (hasKey()) {
                    result = result && getKey()
                            .equals(other.getKey());
                }
                result = result && (hasValue() == other.hasValue());
                if (hasValue()) {
                    result = result && getValue()
                            .equals(other.getValue());
                }
                result = result && d.equals(other.d);
                return result;
            }

            @Override
            public int f() {
                int size = c;
                if (size != -1) {
                    return size;
                }

                size = 0;
                if (((bitField0_ & 0x00000001)
                        == 0x00000001)) {
                    size += w_2.A(1, key);
                }
                if (((bitField0_ & 0x00000002)
                        == 0x00000002)) {
                    size += w_2.A(2, value);
                }
                size += d.f();
                c = size;
                return size;
            }

            @Override
            public void g(
                    com.google.protobuf.i_2 output)
                    throws com.google.protobuf.i_2.c_2 {
                if (((bitField0_ & 0x00000001)
                        == 0x00000001)) {
                    R(output, 1, key);
                }
                if (((bitField0_ & 0x00000002)
                        == 0x00000002)) {
                    R(output, 2, value);
                }
                d.g(output);
            }

            @Override
            public int hashCode() {
                if (b != 0) {
                    return b;
                }
                int hash = 41;
                hash = (19 * hash) + getDescriptor().hashCode();
                if (hasKey()) {
                    hash = (37 * hash) + 1;
                    hash = (53 * hash) + getKey().hashCode();
                }
                if (hasValue()) {
                    hash = (37 * hash) + 2;
                    hash = (53 * hash) + getValue().hashCode();
                }
                hash = (29 * hash) + d.hashCode();
                b = hash;
                return hash;
            }

            @Override
            public final a1_2 i() {
                return d;
            }

            @Override
            public LogContent e() {
                return defaultInstance;
            }

            public String getKey() {
                Object ref = key;
                if (ref instanceof String) {
                    return (String) ref;
                } else {
                    com.google.protobuf.g_2 bs =
                            (com.google.protobuf.g_2) ref;
                    String s = bs.O();
                    if (bs.w()) {
                        key = s;
                    }
                    return s;
                }
            }

            public String getValue() {
                Object ref = value;
                if (ref instanceof String) {
                    return (String) ref;
                } else {
                    com.google.protobuf.g_2 bs =
                            (com.google.protobuf.g_2) ref;
                    String s = bs.O();
                    if (bs.w()) {
                        value = s;
                    }
                    return s;
                }
            }

            public boolean hasKey() {
                return ((bitField0_ & 0x00000001)
                        == 0x00000001);
            }

            public boolean hasValue() {
                return ((bitField0_ & 0x00000002)
                        == 0x00000002);
            }

            @Override
            public LogContentBuilder b() {
                return newBuilder();
            }

            @Override
            protected LogContentBuilder P(
                    w_2.c_2 parent) {
                LogContentBuilder builder = new LogContentBuilder(parent);
                return builder;
            }

            @Override
            public LogContentBuilder a() {
                return this == defaultInstance
                        ? new LogContentBuilder()
                        : new LogContentBuilder().mergeFrom(this);
            }

            public static final class LogContentBuilder extends w_2.b_2
                    implements m0_2 {
                private int bitField0_;
                private Object key = "";
                private Object value = "";

                // Construct using LogProto.Log.LogContent.newBuilder()
                private LogContentBuilder() {
                    super();
                    maybeForceBuilderInitialization();
                }

                private LogContentBuilder(
                        w_2.c_2 parent) {
                    super(parent);
                    maybeForceBuilderInitialization();
                }

                private void maybeForceBuilderInitialization() {
                    if (w_2.e) {
                    }
                }

                @Override
                public final LogContentBuilder u0(
                        a1_2 unknownFields) {
                    return (LogContentBuilder) super.g0(unknownFields);
                }

                public LogContentBuilder setValue(
                        String value) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    bitField0_ |= 0x00000002;
                    this.value = value;
                    c0();
                    return this;
                }

                @Override
                protected w_2.f_2
                L() {
                    return LogProto.logContentFieldAccessor
                            .d(LogContent.class, LogContentBuilder.class);
                }

                @Override
                public com.google.protobuf.l_2.b_2 V() {
                    return LogProto.logContentDescriptor;
                }

                @Override
                public final boolean d() {
                    if (!hasKey()) {
                        return false;
                    }
                    if (!hasValue()) {
                        return false;
                    }
                    return true;
                }

                @Override
                public LogContentBuilder W(
                        com.google.protobuf.l_2.g_2 field,
                        Object value) {
                    return (LogContentBuilder) super.F(field, value);
                }

                @Override
                public LogContent S() {
                    LogContent result = T();
                    if (!result.d()) {
                        throw com.google.protobuf.a_2.a_3
                                .C(result);
                    }
                    return result;
                }

                @Override
                public LogContent T() {
                    LogContent result = new LogContent(this);
                    int from_bitField0_ = bitField0_;
                    int to_bitField0_ = 0;
                    if (((from_bitField0_ & 0x00000001)
                            == 0x00000001)) {
                        to_bitField0_ |= 0x00000001;
                    }
                    result.key = key;
                    if (((from_bitField0_ & 0x00000002)
                            == 0x00000002)) {
                        to_bitField0_ |= 0x00000002;
                    }
                    result.value = value;
                    result.bitField0_ = to_bitField0_;
                    a0();
                    return result;
                }

                @Override
                public LogContentBuilder clone() {
                    return (LogContentBuilder) super.G();
                }

                @Override
                public LogContent e() {
                    return LogContent.getDefaultInstance();
                }

                public boolean hasKey() {
                    return ((bitField0_ & 0x00000001)
                            == 0x00000001);
                }

                public boolean hasValue() {
                    return ((bitField0_ & 0x00000002)
                            == 0x00000002);
                }

                @Override
                public LogContentBuilder f0(
                        com.google.protobuf.h_2 input,
                        q_2 extensionRegistry) {
                    try {
                        LogContent parsedMessage = null;
                        try {
                            parsedMessage = (LogContent) LogContent.parser.b(input, extensionRegistry);
                        } catch (a0_2 e) {
                            parsedMessage =
                                    (LogContent) e.a();
                            throw e.l();
                        } finally {
                            if (parsedMessage != null) {
                                mergeFrom(parsedMessage);
                            }
                        }
                        return this;
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }

                @Override
                public LogContentBuilder h0(
                        j0_2 other) {
                    if (other instanceof LogContent) {
                        return mergeFrom((LogContent) other);
                    } else {
                        super.w(other);
                        return this;
                    }
                }

                @Override
                public com.google.protobuf.a_2.a_3 w(j0_2 other) {
                    return h0(other);
                }

                public LogContentBuilder mergeFrom(LogContent other) {
                    if (other == LogContent.getDefaultInstance()) {
                        return this;
                    }
                    if (other.hasKey()) {
                        bitField0_ |= 0x00000001;
                        key = other.key;
                        c0();
                    }
                    if (other.hasValue()) {
                        bitField0_ |= 0x00000002;
                        value = other.value;
                        c0();
                    }
                    B(other.d);
                    c0();
                    return this;
                }

                @Override
                public final LogContentBuilder B(
                        a1_2 unknownFields) {
                    return (LogContentBuilder) super.R(unknownFields);
                }

                @Override
                public LogContentBuilder c(
                        com.google.protobuf.l_2.g_2 field,
                        Object value) {
                    return (LogContentBuilder) super.e0(field, value);
                }

                public LogContentBuilder setKey(
                        String value) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    bitField0_ |= 0x00000001;
                    key = value;
                    c0();
                    return this;
                }

                // Rethrows checked exceptions without declaring them.
                @SuppressWarnings("unchecked")
                private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            }
        }

        public static final class LogBuilder extends w_2.b_2
                implements m0_2 {
            private int bitField0_;
            private long time;
            private r0_2 contentsBuilder_;
            private List<LogContent> contents =
                    Collections.emptyList();

            // Construct using LogProto.Log.newBuilder()
            private LogBuilder() {
                super();
                maybeForceBuilderInitialization();
            }

            private LogBuilder(
                    w_2.c_2 parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void ensureContentsIsMutable() {
                if ((bitField0_ & 0x00000002) == 0) {
                    contents = new ArrayList<>(contents);
                    bitField0_ |= 0x00000002;
                }
            }

            private r0_2 getContentsFieldBuilder() {
                if (contentsBuilder_ == null) {
                    contentsBuilder_ =
                            new r0_2(
                                    contents,
                                    (bitField0_ & 0x00000002) != 0,
                                    J(),
                                    Q());
                    contents = null;
                }
                return contentsBuilder_;
            }

            private void maybeForceBuilderInitialization() {
                if (w_2.e) {
                    getContentsFieldBuilder();
                }
            }

            @Override
            public LogBuilder h0(
                    j0_2 other) {
                if (other instanceof Log) {
                    return mergeFrom((Log) other);
                } else {
                    super.w(other);
                    return this;
                }
            }

            public LogBuilder mergeFrom(Log other) {
                if (other == Log.getDefaultInstance()) {
                    return this;
                }
                if (other.hasTime()) {
                    setTime(other.getTime());
                }
                if (contentsBuilder_ == null) {
                    if (!other.contents.isEmpty()) {
                        if (contents.isEmpty()) {
                            contents = other.contents;
                            bitField0_ = (bitField0_ & ~0x00000002);
                        } else {
                            ensureContentsIsMutable();
                            contents.addAll(other.contents);
                        }
                        c0();
                    }
                } else {
                    if (!other.contents.isEmpty()) {
                        if (contentsBuilder_.k()) {
                            contentsBuilder_.e();
                            contentsBuilder_ = null;
                            contents = other.contents;
                            bitField0_ = (bitField0_ & ~0x00000002);
                            contentsBuilder_ =
                                    w_2.e ? getContentsFieldBuilder() : null;
                        } else {
                            contentsBuilder_.b(other.contents);
                        }
                    }
                }
                B(other.d);
                c0();
                return this;
            }

            @Override
            public final LogBuilder B(
                    a1_2 unknownFields) {
                return (LogBuilder) super.R(unknownFields);
            }

            @Override
            public LogBuilder c(
                    com.google.protobuf.l_2.g_2 field,
                    Object value) {
                return (LogBuilder) super.e0(field, value);
            }

            public LogBuilder setTime(long value) {
                bitField0_ |= 0x00000001;
                time = value;
                c0();
                return this;
            }

            @Override
            public final LogBuilder u0(
                    a1_2 unknownFields) {
                return (LogBuilder) super.g0(unknownFields);
            }

            @Override
            protected w_2.f_2
            L() {
                return LogProto.logFieldAccessor
                        .d(Log.class, LogBuilder.class);
            }

            @Override
            public com.google.protobuf.l_2.b_2 V() {
                return LogProto.logDescriptor;
            }

            @Override
            public final boolean d() {
                if (!hasTime()) {
                    return false;
                }
                for (int i = 0; i < getContentsCount(); i++) {
                    if (!getContents(i).d()) {
                        return false;
                    }
                }
                return true;
            }

            public LogBuilder addContents(
                    LogContent.LogContentBuilder builderForValue) {
                if (contentsBuilder_ == null) {
                    ensureContentsIsMutable();
                    contents.add(builderForValue.S());
                    c0();
                } else {
                    contentsBuilder_.c(builderForValue.S());
                }
                return this;
            }

            @Override
            public LogBuilder W(
                    com.google.protobuf.l_2.g_2 field,
                    Object value) {
                return (LogBuilder) super.F(field, value);
            }

            @Override
            public Log S() {
                Log result = T();
                if (!result.d()) {
                    throw com.google.protobuf.a_2.a_3
                            .C(result);
                }
                return result;
            }

            @Override
            public Log T() {
                Log result = new Log(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001)
                        == 0x00000001)) {
                    result.time = time;
                    to_bitField0_ |= 0x00000001;
                }
                if (contentsBuilder_ == null) {
                    if (((bitField0_ & 0x00000002)
                            == 0x00000002)) {
                        contents = Collections.unmodifiableList(contents);
                        bitField0_ = (bitField0_ & ~0x00000002);
                    }
                    result.contents = contents;
                } else {
                    result.contents = contentsBuilder_.d();
                }
                result.bitField0_ = to_bitField0_;
                a0();
                return result;
            }

            @Override
            public LogBuilder clone() {
                return (LogBuilder) super.G();
            }

            public LogContent getContents(int index) {
                if (contentsBuilder_ == null) {
                    return contents.get(index);
                } else {
                    return (LogContent) contentsBuilder_.h(index);
                }
            }

            public int getContentsCount() {
                if (contentsBuilder_ == null) {
                    return contents.size();
                } else {
                    return contentsBuilder_.g();
                }
            }

            @Override
            public Log e() {
                return Log.getDefaultInstance();
            }

            @Override
            public com.google.protobuf.a_2.a_3 w(j0_2 other) {
                return h0(other);
            }

            public long getTime() {
                return time;
            }

            public boolean hasTime() {
                return ((bitField0_ & 0x00000001)
                        == 0x00000001);
            }

            @Override
            public LogBuilder f0(
                    com.google.protobuf.h_2 input,
                    q_2 extensionRegistry) {
                try {
                    Log parsedMessage = null;
                    try {
                        parsedMessage = (Log) Log.parser.b(input, extensionRegistry);
                    } catch (a0_2 e) {
                        parsedMessage =
                                (Log) e.a();
                        throw e.l();
                    } finally {
                        if (parsedMessage != null) {
                            mergeFrom(parsedMessage);
                        }
                    }
                    return this;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            // Rethrows checked exceptions without declaring them.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }
}
