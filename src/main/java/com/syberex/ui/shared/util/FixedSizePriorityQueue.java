package com.syberex.ui.shared.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

/**
 * A priority queue that holds at most size elements. The head is the least element by the
 * comparator; when full, a new element greater than the head pushes the head out.
 */
public class FixedSizePriorityQueue<E> {

    protected final PriorityQueue<E> priorityQueue;
    private final int size;
    private final Comparator<E> comparator;

    public FixedSizePriorityQueue(int size, Comparator<E> comparator) {
        this.size = size;
        this.comparator = comparator;
        this.priorityQueue = new PriorityQueue<E>(comparator);
    }

    public void add(E element) {
        if (priorityQueue.size() < size) {
            priorityQueue.add(element);
        } else {
            makeRoomAndAdd(element);
        }
    }

    protected void makeRoomAndAdd(E element) {
        if (isAllowedToAdd(element)) {
            priorityQueue.poll();
            priorityQueue.add(element);
        }
    }

    /**
     * True when the queue has room, or the element is greater than the head.
     */
    protected boolean isAllowedToAdd(E element) {
        E head = priorityQueue.peek();
        return priorityQueue.size() < size || (head != null && comparator.compare(element, head) > 0);
    }

    public List<E> getList() {
        return new ArrayList<E>(priorityQueue);
    }

    public void clear() {
        priorityQueue.clear();
    }
}
