/*
 * Wraps a replaceable backing list so every read and write runs while holding one monitor. Each
 * write sets a locked flag around its change and skips the change when the flag is already set,
 * returning false, null or nothing. Because the flag is set and cleared inside the same
 * synchronized block, only a call made on the same thread from within a change can find it set.
 * setList either swaps the backing list at once or, when it arrives during a change, parks the new
 * list in pending for unlock to install.
 */
package com.pelbelia.UI.format;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A List wrapper that synchronizes access to the backing list. While a change is in progress,
 * other changes are ignored; a list passed to {@link #setList(List)} during a change is kept
 * and swapped in once that change finishes.
 */
public class SnapshotList implements List {

    // Backing list; setList replaces it.
    private List list = new ArrayList();

    // One lock for every list this wrapper holds.
    private final Object mutex = new Object();

    /**
     * List handed to setList during a change; unlock makes it the backing list and resets this to
     * null.
     */
    private List pending;

    /**
     * True only between lock and unlock inside a synchronized block on mutex; every write checks
     * it before touching list.
     */
    private boolean locked = false;

    public SnapshotList() {

    }

    private void lock() {
        locked = true;
    }

    private void unlock() {
        locked = false;
        // The inner unlock finds pending already null, so this nesting stops after one level.
        if (pending != null) {
            lock();
            list = pending;
            pending = null;
            unlock();
        }
    }

    /**
     * Stores the given reference, not a copy, so changes made through the caller's reference also
     * show here. A second setList during the same change overwrites the first parked list.
     */
    public void setList(List list) {
        synchronized (mutex) {
            if (locked) {
                pending = list;
            } else {
                lock();
                this.list = list;
                unlock();
            }
        }
    }

    @Override
    public void add(int location, Object object) {
        synchronized (mutex) {
            // Returns nothing, so a skipped insert gives the caller no sign; bounds checks are
            // left to the backing list.
            if (!locked) {
                lock();
                list.add(location, object);
                unlock();
            }
        }
    }

    @Override
    public boolean add(Object object) {
        synchronized (mutex) {
            boolean result = false;
            if (!locked) {
                lock();
                list.add(object);
                unlock();
                // Set to true whatever the backing list's add returned, unlike addAll, which
                // passes its result on.
                result = true;
            }
            return result;
        }
    }

    @Override
    public boolean addAll(int location, Collection collection) {
        synchronized (mutex) {
            boolean result = false;
            if (!locked) {
                lock();
                result = list.addAll(location, collection);
                unlock();
            }
            return result;
        }
    }

    @Override
    public boolean addAll(Collection collection) {
        synchronized (mutex) {
            boolean result = false;
            if (!locked) {
                lock();
                result = list.addAll(collection);
                unlock();
            }
            return result;
        }
    }

    @Override
    public void clear() {
        synchronized (mutex) {
            if (!locked) {
                lock();
                list.clear();
                unlock();
            }
        }
    }

    @Override
    public boolean contains(Object object) {
        synchronized (mutex) {
            // Reads take the monitor but ignore locked, so they still run in the middle of a
            // change on the same thread.
            return list.contains(object);
        }
    }

    @Override
    public boolean containsAll(Collection collection) {
        synchronized (mutex) {
            return list.containsAll(collection);
        }
    }

    @Override
    public Object get(int location) {
        synchronized (mutex) {
            return list.get(location);
        }
    }

    @Override
    public int indexOf(Object object) {
        synchronized (mutex) {
            return list.indexOf(object);
        }
    }

    @Override
    public boolean isEmpty() {
        synchronized (mutex) {
            return list.isEmpty();
        }
    }

    @Override
    public Iterator iterator() {
        synchronized (mutex) {
            // The iterator is created under the monitor, but later calls on it go straight to the
            // backing list.
            return list.iterator();
        }
    }

    @Override
    public int lastIndexOf(Object object) {
        synchronized (mutex) {
            return list.lastIndexOf(object);
        }
    }

    @Override
    public ListIterator listIterator() {
        synchronized (mutex) {
            return list.listIterator();
        }
    }

    @Override
    public ListIterator listIterator(int location) {
        synchronized (mutex) {
            return list.listIterator(location);
        }
    }

    @Override
    public Object remove(int location) {
        synchronized (mutex) {
            // null also marks a skip, so a caller cannot tell a skip from removing a stored null.
            Object result = null;
            if (!locked) {
                lock();
                result = list.remove(location);
                unlock();
            }
            return result;
        }
    }

    @Override
    public boolean remove(Object object) {
        synchronized (mutex) {
            boolean result = false;
            if (!locked) {
                lock();
                result = list.remove(object);
                unlock();
            }
            return result;
        }
    }

    @Override
    public boolean removeAll(Collection collection) {
        synchronized (mutex) {
            boolean result = false;
            if (!locked) {
                lock();
                result = list.removeAll(collection);
                unlock();
            }
            return result;
        }
    }

    @Override
    public boolean retainAll(Collection collection) {
        synchronized (mutex) {
            boolean result = false;
            if (!locked) {
                lock();
                result = list.retainAll(collection);
                unlock();
            }
            return result;
        }
    }

    /**
     * Returns the element it replaced, or null when the set was skipped.
     */
    @Override
    public Object set(int location, Object object) {
        synchronized (mutex) {
            Object result = null;
            if (!locked) {
                lock();
                result = list.set(location, object);
                unlock();
            }
            return result;
        }
    }

    @Override
    public int size() {
        synchronized (mutex) {
            return list.size();
        }
    }

    @Override
    public List subList(int start, int end) {
        synchronized (mutex) {
            // The view stays tied to whichever list was current at this call, even after setList
            // swaps in another.
            return list.subList(start, end);
        }
    }

    @Override
    public Object[] toArray() {
        synchronized (mutex) {
            return list.toArray();
        }
    }

    @Override
    public Object[] toArray(Object[] array) {
        synchronized (mutex) {
            return list.toArray(array);
        }
    }

}
