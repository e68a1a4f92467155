// Stand-in for Glide's FactoryPools.Factory: makes a new object when the pool is empty.
package pool;

public interface PoolFactory {
    Object create();
}
