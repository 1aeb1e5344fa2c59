// Stand-in for an obfuscated SDK value holder (H4.q_2): a sync interval in `a`.
package H4

class q_2(@JvmField val a: Long)
