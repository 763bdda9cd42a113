/*
 * A named ArrayList of NewItem that adds no members of its own.
 */
package com.drabetro.cloud.entities

class RollEntitySubList : ArrayList<NewItem>()
