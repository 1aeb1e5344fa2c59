// Stand-in for obfuscated UI-library state classes (h0): a state with two optional targets and values, and two markers.
package h0

import l0.j_2

class z0_2(@JvmField val l: j_2?, @JvmField val m: j_2?, @JvmField val c: Float?, @JvmField val d: Float?)

class L_2

class t_2
