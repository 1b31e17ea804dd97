package com.obvovik.dabai.activity;

/**
 * Searches addresses (6625) while the user edits the destination, as the origin watcher does.
 */
class TalkTaxiActivity_destinationWatcher extends TalkTaxiActivity_originWatcher {

    TalkTaxiActivity_destinationWatcher(TalkTaxiActivity activity) {
        super(activity);
    }

    @Override
    boolean editing() {
        return activity.destinationSet;
    }
}
