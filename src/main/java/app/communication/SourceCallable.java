/*
 * Callable that returns a fresh ResultWrapper around the same stored DataSource on each call.
 */
package app.communication;

import datasource.DataSource;
import reactive.ResultWrapper;

import java.util.concurrent.Callable;

public final class SourceCallable implements Callable<ResultWrapper> {

    /**
     * Fixed at construction; every wrapper returned by call refers to it.
     */
    public final DataSource source;

    public SourceCallable(DataSource source) {
        this.source = source;
    }

    @Override
    public ResultWrapper call() {
        return new ResultWrapper(source);
    }
}
