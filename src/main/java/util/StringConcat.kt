package util

object StringConcat {
    @JvmStatic
    fun concat(builder: StringBuilder, first: String?, second: String?): String = builder.append(first).append(second).toString()
}
