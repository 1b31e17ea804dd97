/*
 * Runs the same search as the origin watcher, but gates it on destinationSet instead of originSet.
 */
package com.obvovik.dabai.activity;

/**
 * Searches addresses (6625) while the user edits the destination, as the origin watcher does.
 */
class DestinationTextWatcher extends OriginTextWatcher {

    DestinationTextWatcher(TalkTaxiActivity activity) {
        super(activity);
    }

    @Override
    boolean editing() {
        return activity.destinationSet;
    }
}
