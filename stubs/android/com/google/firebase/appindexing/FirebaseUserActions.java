// Stand-in for Firebase App Indexing's FirebaseUserActions: keeps the set of user actions in progress.
package com.google.firebase.appindexing;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Set;

public class FirebaseUserActions {
    private static final FirebaseUserActions INSTANCE = new FirebaseUserActions();

    private final Set<Action> inProgress = new HashSet<>();

    public static FirebaseUserActions getInstance() {
        return INSTANCE;
    }

    /**
     * Logs nothing, unlike the library; the action is only kept in memory.
     */
    public synchronized Task<Void> start(Action action) {
        inProgress.add(action);
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> end(Action action) {
        inProgress.remove(action);
        return Tasks.forResult(null);
    }
}
