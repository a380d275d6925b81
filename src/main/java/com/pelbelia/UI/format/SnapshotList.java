package com.pelbelia.UI.format;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A List wrapper that synchronizes access on the backing list. While a change is in progress,
 * other changes are ignored; a list passed to {@link #setList(List)} during a change is kept
 * and swapped in once that change finishes.
 */
public class SnapshotList implements List {

    // Backing list, also used as the lock.
    private List list = new ArrayList();

    /**
     * Replacement list stored while a change is in progress; applied by unlock().
     */
    private List pending;

    /**
     * Flag meaning a change is running; mutators seeing it do nothing.
     */
    private boolean locked = false;

    public SnapshotList() {

    }

    private void lock() {
        locked = true;
    }

    /**
     * Clearing the flag first lets a pending list be swapped in straight away.
     */
    private void unlock() {
        locked = false;
        if (pending != null) {
            lock();
            list = pending;
            pending = null;
            unlock();
        }
    }

    public void setList(List list) {
        // Locks on the current list object, which this method then replaces; later callers
        // synchronize on the new list, so the old and new monitors are different.
        synchronized (this.list) {
            if (locked) {
                // Only the latest pending list is kept; an earlier one is overwritten.
                pending = list;
            } else {
                lock();
                this.list = list;
                unlock();
            }
        }
    }

    /**
     * When locked the insert is dropped without any sign to the caller.
     */
    @Override
    public void add(int location, Object object) {
        synchronized (list) {
            if (!locked) {
                lock();
                list.add(location, object);
                unlock();
            }
        }
    }

    @Override
    public boolean add(Object object) {
        synchronized (list) {
            boolean result = false;
            if (!locked) {
                lock();
                list.add(object);
                unlock();
                // Returns true when the call went through, not by what the backing list returned.
                result = true;
            }
            return result;
        }
    }

    @Override
    public boolean addAll(int location, Collection collection) {
        synchronized (list) {
            boolean result = false;
            if (!locked) {
                lock();
                list.addAll(location, collection);
                unlock();
                result = true;
            }
            return result;
        }
    }

    @Override
    public boolean addAll(Collection collection) {
        synchronized (list) {
            boolean result = false;
            if (!locked) {
                lock();
                list.addAll(collection);
                unlock();
                result = true;
            }
            return result;
        }
    }

    @Override
    public void clear() {
        synchronized (list) {
            if (!locked) {
                lock();
                list.clear();
                unlock();
            }
        }
    }

    @Override
    public boolean contains(Object object) {
        synchronized (list) {
            return list.contains(object);
        }
    }

    @Override
    public boolean containsAll(Collection collection) {
        synchronized (list) {
            return list.containsAll(collection);
        }
    }

    @Override
    public Object get(int location) {
        synchronized (list) {
            return list.get(location);
        }
    }

    @Override
    public int indexOf(Object object) {
        synchronized (list) {
            return list.indexOf(object);
        }
    }

    @Override
    public boolean isEmpty() {
        synchronized (list) {
            return list.isEmpty();
        }
    }

    /**
     * The iterator reads the backing list directly, outside the monitor, so changes during
     * iteration are unguarded.
     */
    @Override
    public Iterator iterator() {
        synchronized (list) {
            return list.iterator();
        }
    }

    @Override
    public int lastIndexOf(Object object) {
        synchronized (list) {
            return list.lastIndexOf(object);
        }
    }

    @Override
    public ListIterator listIterator() {
        synchronized (list) {
            return list.listIterator();
        }
    }

    @Override
    public ListIterator listIterator(int location) {
        synchronized (list) {
            return list.listIterator(location);
        }
    }

    @Override
    public Object remove(int location) {
        synchronized (list) {
            Object result = null;
            if (!locked) {
                lock();
                // Returns null when the removal was skipped.
                result = list.remove(location);
                unlock();
            }
            return result;
        }
    }

    @Override
    public boolean remove(Object object) {
        synchronized (list) {
            boolean result = false;
            if (!locked) {
                lock();
                list.remove(object);
                unlock();
                result = true;
            }
            return result;
        }
    }

    @Override
    public boolean removeAll(Collection collection) {
        synchronized (list) {
            boolean result = false;
            if (!locked) {
                lock();
                list.removeAll(collection);
                unlock();
                result = true;
            }
            return result;
        }
    }

    @Override
    public boolean retainAll(Collection collection) {
        synchronized (list) {
            boolean result = false;
            if (!locked) {
                lock();
                list.retainAll(collection);
                unlock();
                result = true;
            }
            return result;
        }
    }

    /**
     * Returns the new object rather than the element it replaced, even when the set was skipped.
     */
    @Override
    public Object set(int location, Object object) {
        synchronized (list) {
            if (!locked) {
                lock();
                list.set(location, object);
                unlock();
            }
            return object;
        }
    }

    @Override
    public int size() {
        synchronized (list) {
            return list.size();
        }
    }

    @Override
    public List subList(int start, int end) {
        synchronized (list) {
            return list.subList(start, end);
        }
    }

    @Override
    public Object[] toArray() {
        synchronized (list) {
            return list.toArray();
        }
    }

    @Override
    public Object[] toArray(Object[] array) {
        synchronized (list) {
            return list.toArray(array);
        }
    }

}
