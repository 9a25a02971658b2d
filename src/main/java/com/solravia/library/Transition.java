/*
 * Empty transition type whose nested listener receives start, end and cancel callbacks with the
 * transition.
 */
package com.solravia.library;

public interface Transition {

    interface TransitionListener {

        void onTransitionStart(Transition transition);

        void onTransitionEnd(Transition transition);

        void onTransitionCancel(Transition transition);
    }
}
