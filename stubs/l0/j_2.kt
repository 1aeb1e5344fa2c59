// Stand-in for an obfuscated UI-library target class (l0.j_2).
package l0

class j_2
