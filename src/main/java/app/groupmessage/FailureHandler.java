/*
 * Error callback for GroupMessageApi requests. Kind 0 prints the error and passes 5 to
 * owner.dateHelper.onSelected; any other kind prints it and calls onDone on owner.fragmentManager,
 * which must implement SelectionListener, and skips that call when the fragment is null.
 */
package app.groupmessage;

public final class FailureHandler implements L1.m_2 {

    public final int kind;
    public final GroupMessageApi owner;

    public FailureHandler(GroupMessageApi owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void e(L1.o_2 error) {
        if (this.kind != 0) {
            error.printStackTrace();
            androidx.fragment.app.Fragment fragment = this.owner.fragmentManager;
            if(fragment != null){
                SelectionListener listener = (SelectionListener) fragment;
                listener.onDone();
            }
        } else {
            error.printStackTrace();
            this.owner.dateHelper.onSelected(5);
        }
    }
}
