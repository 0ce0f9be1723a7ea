/*
 * Holds one element with links to its previous and next nodes.
 */
package com.lorlarex.libs.artenus.linked;

final class Node {
    Object value;
    Node prev;
    Node next;

    Node(Object value) {
        this.value = value;
        prev = next = null;
    }
}
