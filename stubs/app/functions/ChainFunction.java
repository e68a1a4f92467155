package app.functions;

import reactive.ResultWrapper;

// Stand-in for the VIANS SDK's Rx function that chains a connection source into its exchange: the
// wrapper's connect() reply.
public class ChainFunction implements M7.b_2 {
    public final int kind;

    public ChainFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        return ((ResultWrapper) value).connect();
    }
}
