// Stand-in for an obfuscated library's future holder (w5.f, nested b): b_2 is a CompletableFuture its owner completes.
package w5

class f_2 {
    class b_2 : java.util.concurrent.CompletableFuture<Any?>()
}
