/*
 * A list of type id and name pairs, empty by default.
 */
package com.selritra.moveapp.model

data class ClassTypeModel(val list: List<ClassType> = ArrayList()) {
    data class ClassType(
        val typeId: Int = 0,
        val typeName: String = ""
    )
}
