// Stand-in for the HTTP request library's error (its shortened name s): why a request failed
// (host unreachable, a non-2xx status, an answer that is not JSON), with the cause kept.
package com.a.a;

public class s extends Exception {

    public s(String message) {
        super(message);
    }

    public s(String message, Throwable cause) {
        super(message, cause);
    }
}
