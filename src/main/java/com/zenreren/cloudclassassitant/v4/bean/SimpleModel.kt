/*
 * Serializable holder of three strings; name defaults to "BRV", the others to empty.
 */
package com.zenreren.cloudclassassitant.v4.bean

import java.io.Serializable

class SimpleModel(
    var name: String = "BRV",
    var userHead: String = "",
    var classDetail: String = ""
) : Serializable {
}
