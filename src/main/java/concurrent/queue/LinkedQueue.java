/*
 * Keeps an unbounded FIFO as a chain of nodes headed by one empty sentinel node. An offer swaps
 * its new node into producerNode atomically and only then links the old tail to it, so concurrent
 * offers each get a distinct predecessor. A poll takes the value of the sentinel's successor,
 * clears it and makes that successor the new sentinel, using plain lazySet updates that rely on
 * one thread polling at a time. The queue is empty when both ends point at the same node.
 */
package concurrent.queue;

import java.util.concurrent.atomic.AtomicReference;

public final class LinkedQueue<T> implements SimpleQueue<T> {

    private final AtomicReference<Node<T>> producerNode;

    private final AtomicReference<Node<T>> consumerNode;

    public LinkedQueue() {
        producerNode = new AtomicReference<>();
        consumerNode = new AtomicReference<>();
        // One shared empty node makes both ends equal, which is how isEmpty sees a new queue as
        // empty.
        Node<T> node = new Node<>();
        setConsumerNode(node);
        xchgProducerNode(node);

    }

    Node<T> consumerNode() {

        return consumerNode.get();
    }

    Node<T> consumerNodeCopy() {
        return consumerNode.get();
    }

    Node<T> producerNode() {

        return producerNode.get();
    }

    @Override
    public void clear() {
        while (poll() != null && !isEmpty()) ;
    }

    void setConsumerNode(Node<T> node) {

        consumerNode.lazySet(node);
    }

    Node<T> xchgProducerNode(Node<T> node) {

        return producerNode.getAndSet(node);
    }

    @Override
    public boolean isEmpty() {
        return consumerNodeCopy() == producerNode();
    }

    @Override
    public boolean offer(T value) {
        if (value == null) {
            throw new NullPointerException("Null is not a valid element");
        }
        Node<T> nextNode = new Node<>(value);
        // Between this swap and the link below, the tail has moved but the old tail's next is
        // still null; poll handles that gap.
        Node<T> prevProducerNode = xchgProducerNode(nextNode);

        prevProducerNode.setNext(nextNode);
        return true;
    }

    @Override
    public T poll() {
        Node<T> currConsumerNode = consumerNode();
        Node<T> nextNode = currConsumerNode.getNext();
        if (nextNode == null) {
            if (currConsumerNode == producerNode()) {
                return null;
            }

            // The ends differ yet no link exists, so an offer is mid-way; spin until its setNext
            // becomes visible.
            do {
                nextNode = currConsumerNode.getNext();
            }
            while (nextNode == null);

        }

        T nextValue = nextNode.getAndNullValue();
        setConsumerNode(nextNode);
        return nextValue;
    }

    static final class Node<E> extends AtomicReference<Node<E>> {
        private E value;

        Node() {
            this(null);
        }

        Node(E value) {
            setValue(value);
        }

        /**
         * 获取并设置为NULL
         */
        public E getAndNullValue() {
            E temp = getValue();
            setValue(null);
            return temp;
        }

        public E getValue() {
            return value;
        }

        public Node<E> getNext() {
            return get();
        }

        public void setNext(Node<E> node) {
            lazySet(node);
        }

        public void setValue(E value) {
            this.value = value;
        }
    }
}
