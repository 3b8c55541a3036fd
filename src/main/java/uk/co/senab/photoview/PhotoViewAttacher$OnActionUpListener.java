/*
 * Declares one no-argument, no-result callback, onActionUp, for implementers to supply.
 */
package uk.co.senab.photoview;

public interface PhotoViewAttacher$OnActionUpListener {
    public void onActionUp();
}
