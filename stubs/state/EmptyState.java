package state;

// Stand-in for androidx's AbsSavedState.EMPTY_STATE object (called state.EmptyState by the code): the
// saved state that stands for "no super state".
public final class EmptyState extends AbstractSavedState {
    public EmptyState() {
        super();
    }
}
