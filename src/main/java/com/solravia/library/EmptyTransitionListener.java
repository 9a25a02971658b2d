package com.solravia.library;

/**
 * Provides default implementations for TransitionListener methods.
 *
 */
public class EmptyTransitionListener implements Transition.TransitionListener {


    /**
     * Subclasses override only the transition events they need; the rest do nothing.
     */
    @Override
    public void onTransitionStart(Transition transition) {
        // no op
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        // no op
    }

    @Override
    public void onTransitionCancel(Transition transition) {
        // no op
    }


}
