/*
 * Keeps key-value entries in insertion order on a doubly linked list, finding keys by a linear
 * scan from the head. Every iterator it hands out is recorded in a weak map, and remove() tells
 * each recorded iterator about the node before unlinking it, so iterators can adjust and keep
 * walking. Ascending and descending iterators share one bounded walk in NodeIterator and differ
 * only in which link counts as forward, while SafeIterator follows live links.
 */
package app.linkedmap;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.WeakHashMap;

/**
 * A doubly linked list of key-value entries. Created iterators are registered
 * and informed of removals, so entries may be removed while iterating.
 * @param <K>
 * @param <V>
 */
public class LinkedMap<K extends Object, V extends Object> implements Iterable<Entry<K, V>> {

	/**
	 * Entry whose key and value are fixed; setValue always throws. hashCode XORs the key and value
	 * hashes, as Map.Entry specifies.
	 */
	static class Node2<K extends Object, V extends Object> implements Entry<K, V> {
		Node2<K, V> next;
		Node2<K, V> prev;

		final K key;
		final V value;

		Node2(K k, V v) {
			this.key = k;
			this.value = v;
		}

		public boolean equals(Object obj) {
			if (obj == this)
				return true;
			if (!(obj instanceof Node2))
				return false;
			Node2<K, V> entry = (Node2<K, V>)obj;
			return key.equals(entry.key) && value.equals(entry.value);
		}

		public K getKey() {
			return key;
		}

		public V getValue() {
			return value;
		}

		public int hashCode() {
			return key.hashCode() ^ value.hashCode();
		}

		public V setValue(V obj) {
			throw new UnsupportedOperationException(
			"An entry modification is not supported");
		}

		public String toString() {
			return key + "=" + value;
		}
	}

	/**
	 * Walks live links rather than a region fixed at creation, so it also reaches entries appended
	 * after it was made.
	 */
	public class SafeIterator extends RemovalListener<K, V> implements Iterator<Entry<K, V>> {

		private Node2<K, V> current;
		private boolean fresh = true;

		SafeIterator() {
		}

		/**
		 * Steps back to the removed node's predecessor, still linked because remove() notifies
		 * before unlinking. E.g. A,B,C with current B: removing B leaves current A, and next()
		 * then gives C. Removing the head sets fresh so the walk restarts at the new head.
		 */
		@Override
		void onRemove(Node2<K, V> removed) {
			if (removed == current) {
				current = current.prev;
				fresh = (current == null);
			}
		}

		/**
		 * Returns null rather than throwing once the end is passed.
		 */
		public Entry<K, V> next() {
			if (fresh) {
				current = head;
				fresh = false;
			} else
				current = current != null ? current.next : null;
			return current;
		}

		public boolean hasNext() {
			if (fresh)
				return head != null;
			else
				return current != null && current.next != null;
		}

	}

	Node2<K, V> head;
	private Node2<K, V> tail;
	/**
	 * Weak keys let iterators that callers have dropped be collected without being unregistered;
	 * only the keys matter.
	 */
	private final WeakHashMap<RemovalListener, Boolean> iterators;
	private int count;

	public LinkedMap() {
		iterators = new WeakHashMap<RemovalListener, Boolean>();
		count = 0;
	}

	public Entry<K, V> firstEntry() {
		return head;
	}

	public Iterator<Entry<K, V>> descendingIterator() {
		DescendingIterator<K, V> iter = new DescendingIterator<K, V>(tail, head);
		iterators.put(iter, Boolean.FALSE);
		return iter;
	}

	protected Node2<K, V> findNode(Object key) {
		Node2<K, V> node = head;
		while (node != null && !node.key.equals(key)) {
			node = node.next;
		}
		return node;
	}

	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (!(obj instanceof LinkedMap<?, ?>))
			return false;

		LinkedMap<K, V> other = (LinkedMap<K, V>) obj;
		if (size() != other.size())
			return false;

		Iterator<Map.Entry<K, V>> mine = this.iterator();
		Iterator<Map.Entry<K, V>> theirs = other.iterator();
		while (mine.hasNext() && theirs.hasNext()) {
			Object thisObj = mine.next();
			Object thatObj = theirs.next();
			if ((thisObj == null && thatObj != null) || (thisObj != null && !thisObj.equals(thatObj)))
				return false;
		}

		return !mine.hasNext() && !theirs.hasNext();
	}

	public SafeIterator safeIterator() {
		SafeIterator iter = new SafeIterator();
		iterators.put(iter, Boolean.FALSE);
		return iter;
	}

	public Entry<K, V> lastEntry() {
		return tail;
	}

	/**
	 * Appends without checking for an existing key; put() does that check first.
	 */
	Node2<K, V> appendNode(K key, V value) {
		Node2<K, V> node = new Node2<K, V>(key, value);
		++count;
		if (tail == null)
			head = tail = node;
		else {
			tail.next = node;
			node.prev = tail;
			tail = node;
		}
		return node;
	}

	/**
	 * Sums entry hashes, so equal maps, which hold equal entries in the same order, get equal
	 * codes.
	 */
	public int hashCode() {
		int code = 0;
		for (Entry<K, V> entry : this)
			code += entry.hashCode();
		return code;
	}

	/**
	 * An existing key keeps its old value: put("a",1) then put("a",2) returns 1 and "a" still maps
	 * to 1.
	 */
	public V put(K key, V value) {
		Node2<K, V> node = findNode(key);
		if (node != null)
			return node.value;
		appendNode(key, value);
		return null;
	}

	public Iterator<Entry<K, V>> iterator() {
		AscendingIterator<K, V> iter = new AscendingIterator<K, V>(head, tail);
		iterators.put(iter, Boolean.FALSE);
		return iter;
	}

	/**
	 * Iterators must be told first, while node.prev and node.next still point into the list;
	 * unlinking first would leave them nothing to step to.
	 */
	public V remove(Object key) {
		Node2<K, V> node = findNode(key);
		if (node == null)
			return null;
		--count;
		// inform all iterators
		if (!iterators.isEmpty()) {
			for (RemovalListener iter : iterators.keySet()) {
				iter.onRemove(node);
			}
		}
		// update the queue bounds and pointers
		Node2<K, V> prev = node.prev;
		if (prev != null)
			prev.next = node.next;
		else
			head = node.next;
		Node2<K, V> next = node.next;
		if (next != null)
			next.prev = prev;
		else
			tail = prev;

		node.next = node.prev = null;
		return node.value;
	}

	public int size() {
		return count;
	}

	public String toString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("[");
		for (Iterator<Entry<K, V>> i = iterator(); i.hasNext();) {
			buffer.append(i.next().toString());
			if (i.hasNext()) {
				buffer.append(", ");
			}
		}
		buffer.append("]");
		return buffer.toString();
	}

	public static abstract class RemovalListener<K extends Object, V extends Object> {

		abstract void onRemove(Node2<K, V> removed);
	}

	/**
	 * cursor is the next node to return and end is the last node of the region fixed at creation,
	 * so entries appended later are not visited.
	 */
	private static abstract class NodeIterator<K extends Object, V extends Object> extends RemovalListener<K, V> implements
			Iterator<Entry<K, V>> {

		Node2<K, V> end;
		Node2<K, V> cursor;

		NodeIterator(Node2<K, V> first, Node2<K, V> last) {
			this.end = last;
			this.cursor = first;
		}

		private Node2<K, V> advance() {
			// A null end means the map was empty at creation; a null cursor means the walk is done.
			if (cursor == null || cursor == end || end == null)
				return null;
			else
				return nextNode(cursor);
		}

		/**
		 * Computes the successor before changing anything, then shrinks the region or moves the
		 * cursor. E.g. ascending over A,B,C with cursor B: removing C moves end back to B, so B is
		 * returned last; removing B moves cursor to C.
		 */
		public void onRemove(Node2<K, V> removed) {
			boolean isProtected = (end == removed);
			Node2<K, V> next = advance();

			// adjust the end of the region
			if (isProtected && removed == cursor) {
				this.cursor = this.end = null;
			}
			if (end == removed)
				end = prevNode(end);
			if (cursor == removed)
				cursor = next;
		}

		/**
		 * Returns the current node and moves ahead; once the end is passed it returns null instead
		 * of throwing.
		 */
		public Entry<K, V> next() {
			Node2<K, V> curr = cursor;
			cursor = advance();
			return curr;
		}

		public boolean hasNext() {
			return cursor != null;
		}

		abstract Node2<K, V> prevNode(Node2<K, V> node);

		abstract Node2<K, V> nextNode(Node2<K, V> node);
	}

	static class AscendingIterator<K extends Object, V extends Object> extends NodeIterator<K, V> {

		AscendingIterator(Node2<K, V> first, Node2<K, V> last) {
			super(first, last);
		}

		Node2<K, V> prevNode(Node2<K, V> node) {
			return node.prev;
		}

		Node2<K, V> nextNode(Node2<K, V> node) {
			return node.next;
		}
	}

	/**
	 * Swaps the links, so the shared NodeIterator logic walks from tail back to head and prevNode
	 * steps toward the tail.
	 */
	private static class DescendingIterator<K extends Object, V extends Object> extends NodeIterator<K, V> {

		DescendingIterator(Node2<K, V> first, Node2<K, V> last) {
			super(first, last);
		}

		Node2<K, V> prevNode(Node2<K, V> node) {
			return node.next;
		}

		Node2<K, V> nextNode(Node2<K, V> node) {
			return node.prev;
		}
	}

}
