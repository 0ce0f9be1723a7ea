/*
 * Walks a LinkedCollection from head to tail and can unlink the last returned node, updating the
 * list's head, tail and size.
 */
package com.lorlarex.libs.artenus.linked;

import java.util.Iterator;

final class NodeIterator implements Iterator {

    Node next;
    /**
     * last is the node most recently returned by next(). It is null before the first call and
     * after remove, so a second remove in a row does nothing.
     */
    Node last;
    final LinkedCollection list;

    NodeIterator(LinkedCollection list, Node head) {
        this.list = list;
        this.next = head;
    }

    @Override
    public boolean hasNext() {
        return next != null;
    }

    @Override
    public Object next() {
        last = next;
        next = next.next;
        return last.value;
    }

    @Override
    public void remove() {
        if (last != null) {
            synchronized (this) {
                if (last.prev == null) {
                    list.head = last.next;
                } else {
                    last.prev.next = last.next;
                }
                if (last.next == null) {
                    list.tail = last.prev;
                } else {
                    last.next.prev = last.prev;
                }

                if (list.head == last) {
                    list.head = last.next;
                }

                if (list.tail == last) {
                    list.tail = last.prev;
                }

                list.size--;
            }
            // Iteration resumes after the removed node, which keeps its own next link.
            next = last.next;
            last = null;
        }
    }
}
