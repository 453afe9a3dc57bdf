// Stand-in for the HTTP request library's response callbacks (its shortened name n): b is told
// the parsed answer, a is told the error. Both are called on the main thread.
package com.a.a;

public final class n {

    private n() {
    }

    public interface a {
        void a(s error);
    }

    public interface b<T> {
        void a(T response);
    }
}
