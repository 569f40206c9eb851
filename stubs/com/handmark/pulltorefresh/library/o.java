/* Stand-in for the pull-to-refresh library's refresh listener (obfuscated o): a(g) is called on a pull. */
package com.handmark.pulltorefresh.library;

public interface o {
    void a(g refreshView);
}
