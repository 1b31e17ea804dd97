// Stand-in for LeanCloud IM's AVIMConversationQuery (the LeanCloud SDK can't be had here): part of
// the in-memory IM replacement; finds the conversations that hold all the given members.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AVIMConversationQuery {
    private final AVIMClient client;
    private final List<String> members = new ArrayList<String>();

    AVIMConversationQuery(AVIMClient client) {
        this.client = client;
    }

    public AVIMConversationQuery containsMembers(List<String> members) {
        this.members.addAll(members);
        return this;
    }

    public void findInBackground(final AVIMConversationQueryCallback callback) {
        final List<AVIMConversation> found = new ArrayList<AVIMConversation>();
        final AVIMException error;
        synchronized (AVIMClient.class) {
            if (!client.opened) {
                error = new AVIMException(2, "client not opened");
            } else {
                error = null;
                // Every stored conversation is searched, with no limit on the results, unlike
                // LeanCloud's conversation query, which returns ten by default.
                for (Map.Entry<String, List<String>> entry : AVIMClient.conversations.entrySet()) {
                    if (entry.getValue().containsAll(members)) {
                        found.add(new AVIMConversation(client, entry.getKey()));
                    }
                }
            }
        }
        AVIMClient.post(new Runnable() {
            @Override
            public void run() {
                callback.done(error == null ? found : null, error);
            }
        });
    }
}
