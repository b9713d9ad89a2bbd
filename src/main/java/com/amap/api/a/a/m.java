/*
 * Loads bitmaps for bu.a items in the background, with the decoding itself left to subclasses
 * through a(Object). A request first looks in field a under the item's a-b-c key. On a miss it
 * stores a new m.a task in item.g and queues it on the single daemon thread held by m.b. The
 * maintenance calls queued by a(j.a), f and g run on that same thread, in submission order with
 * the loads. Tasks share the lock f, the pause flag c and the exit flag e with this object.
 */
package com.amap.api.a.a;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.amap.api.a.bu;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public abstract class m {
    /**
     * Null until a(j.a) runs and again after e(). Every use checks for null, so loads still run
     * but nothing is looked up or stored.
     */
    j a;
    private j.a b_3;
    boolean e = false;
    protected boolean c = false;
    final Object f = new Object();
    protected Resources d;

    protected m(Context context) {
        this.d = context.getResources();
    }

    /**
     * Marks the item's pending task cancelled. The task checks the flag before and after loading,
     * so one already past its last check still delivers. Nothing happens for a null item or one
     * without a task.
     */
    public static void a(bu.a item) {
        m.a task = c(item);
        if (task != null) {
            task.a(true);
            n.a("ImageWorker", "cancelWork - cancelled work for " + item, 111);
        }
    }

    private static m.a c(bu.a item) {
        return item != null ? item.g : null;
    }

    protected abstract Bitmap a(Object data);

    protected j a() {
        return this.a;
    }

    /**
     * Field a is replaced at once on the calling thread, while its b() call (op 1) runs later on
     * the worker thread.
     */
    public void a(j.a params) {
        this.b_3 = params;
        this.a = j.a(this.b_3);
        new m.b(this).c(1);
    }

    public void a(boolean flag, bu.a item) {
        if (item != null) {
            // Cached bitmaps are keyed as "a-b-c"
            Bitmap bitmap = this.a != null ? this.a.a(item.a + "-" + item.b + "-" + item.c) : null;
            if (bitmap != null) {
                item.a(bitmap);
                return;
            }
            // A hit is delivered on the calling thread. A miss replaces item.g, so a later cancel
            // of this item reaches only this newest task.
            item.g = new m.a(this, item);
            item.g.a(b.d_2, new Boolean[]{Boolean.valueOf(flag)});
        }
    }

    protected void b() {
        if (this.a != null) {
            this.a.a();
        }
    }

    protected void c() {
        if (this.a != null) {
            this.a.b();
        }
    }

    protected void d() {
        if (this.a != null) {
            this.a.c();
        }
    }

    protected void e() {
        if (this.a != null) {
            this.a.d();
            this.a = null;
        }
    }

    public void f() {
        new m.b(this).c(0);
    }

    public void g() {
        new m.b(this).c(3);
    }

    /**
     * Loads one item's bitmap through the subclass, caches it and hands it to the item. Waits
     * while work is paused (c); a cancelled task or one started after e is set delivers nothing.
     */
    public static final class a implements Runnable {
        private final m owner;
        private final bu.a item;
        private volatile boolean cancelled;

        a(m owner, bu.a item) {
            this.owner = owner;
            this.item = item;
        }

        public void a(boolean mayInterrupt) {
            cancelled = true;
        }

        void a(Executor executor, Boolean[] params) {
            executor.execute(this);
        }

        @Override
        public void run() {
            synchronized (owner.f) {
                // Rechecks after each wake-up, so a cancel also ends the wait once f is notified;
                // an interrupt drops the task.
                while (owner.c && !cancelled) {
                    try {
                        owner.f.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
            if (cancelled || owner.e) {
                return;
            }
            Bitmap bitmap = owner.a((Object) item);
            j cache = owner.a();
            // This second cancel check drops a result whose request was cancelled during the slow
            // load. A null bitmap is neither stored nor delivered.
            if (bitmap == null || cancelled) {
                return;
            }
            if (cache != null) {
                cache.a(item.a + "-" + item.b + "-" + item.c, bitmap);
            }
            item.a(bitmap);
        }
    }

    /** Runs one cache operation on the workers' thread: 0 clear, 1 open, 2 flush, 3 close. */
    static final class b {
        /**
         * Static, so all instances share one thread. Tasks run one at a time in submission order,
         * and the daemon flag keeps this thread from holding the process alive.
         */
        static final Executor d_2 = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "ImageWorker");
                thread.setDaemon(true);
                return thread;
            }
        });

        private final m owner;

        b(m owner) {
            this.owner = owner;
        }

        void c(final int op) {
            d_2.execute(new Runnable() {
                @Override
                public void run() {
                    switch (op) {
                    case 0: owner.b(); break;
                    case 1: owner.c(); break;
                    case 2: owner.d(); break;
                    case 3: owner.e(); break;
                    }
                }
            });
        }
    }
}
