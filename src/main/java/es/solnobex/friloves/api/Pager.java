package es.solnobex.friloves.api;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a list endpoint. next is the URL of the following page, null on the last one.
 */
public class Pager<T> implements Serializable {

    private String next;
    private List<T> results;

    public String getNext() {
        return next;
    }

    public List<T> getResults() {
        return results;
    }
}
