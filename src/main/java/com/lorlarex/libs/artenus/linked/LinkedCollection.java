/*
 * Keeps elements in a doubly linked chain of Node objects, appended at the tail by add and walked
 * from the head by NodeIterator. The collection and the iterator share the package-private head,
 * tail and size fields. Either one may unlink a node, so both must keep size equal to the number
 * of linked nodes. Duplicates and null elements are kept, and equality tests treat null as equal
 * only to null.
 */
package com.lorlarex.libs.artenus.linked;

import java.util.Collection;
import java.util.Iterator;

public class LinkedCollection implements Collection {

    Node head;
    Node tail;
    int size = 0;

    @Override
    public boolean add(Object e) {
        Node item = new Node(e);
        // An empty list has no tail to link after, so the single new node becomes both head and
        // tail.
        if (size == 0) {
            synchronized (this) {
                tail = head = item;
                size = 1;
            }
        } else {
            synchronized (this) {
                tail.next = item;
                item.prev = tail;
                tail = item;
                size++;
            }
        }
        return true;
    }

    @Override
    public boolean addAll(Collection c) {
        for (Object obj : c) {
            add(obj);
        }
        return true;
    }

    @Override
    public void clear() {
        head = tail = null;
        size = 0;
    }

    @Override
    public boolean contains(Object o) {
        Node current = head;
        if (current != null) {
            // The loop stops at the first match, so a non-null current means the element was
            // found. An empty list leaves current null and gives false.
            while (current != null && !(o == null ? current.value == null : o.equals(current.value))) {
                current = current.next;
            }
        }
        return current != null;
    }

    @Override
    public boolean containsAll(Collection c) {
        boolean result = true;
        for (Object obj : c) {
            // Once result is false, the && skips any further contains calls, and an empty c yields
            // true.
            result = result && contains(obj);
        }
        return result;
    }

    @Override
    public boolean isEmpty() {
        return size == 0;
    }

    @Override
    public Iterator iterator() {
        return new NodeIterator(this, head);
    }

    @Override
    public boolean remove(Object o) {
        // Unlinking is left to NodeIterator.remove, and only the first equal element counted from
        // the head is removed.
        for (Iterator i = this.iterator(); i.hasNext(); ) {
            Object element = i.next();
            if (o == null ? element == null : o.equals(element)) {
                i.remove();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean removeAll(Collection c) {
        boolean result = false;
        for (Object obj : c) {
            // Every copy goes, since add keeps duplicates.
            while (remove(obj))
                result = true;
        }
        return result;
    }

    @Override
    public boolean retainAll(Collection c) {
        boolean result = false;
        Node current = head;
        while (current != null) {
            if (!c.contains(current.value)) {
                synchronized (this) {
                    // Back links are fixed first, moving tail when the removed node was last.
                    // Forward links come next, moving head when it was first.
                    if (current.next != null) {
                        current.next.prev = current.prev;
                    } else {
                        tail = current.prev;
                    }
                    if (current.prev != null) {
                        current.prev.next = current.next;
                    } else {
                        head = current.next;
                    }
                    size--;
                    result = true;
                }
            }
            // The unlinked node keeps its own next pointer, so the walk continues from it to the
            // following node.
            current = current.next;
        }
        return result;
    }

    @Override
    public int size() {
        return this.size;
    }

    @Override
    public Object[] toArray() {
        int i = 0;
        Object[] result = new Object[this.size];
        for (Iterator it = this.iterator(); it.hasNext(); ) {
            result[i++] = it.next();
        }
        return result;
    }

    @Override
    public Object[] toArray(Object[] a) {
        throw new java.lang.UnsupportedOperationException();
    }
}
