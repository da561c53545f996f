/*
 * Defines seven enum constants, in declaration order A to G.
 */
package com.projects.fixtrade.controller.Adapters.RVOnItemClickListener

enum class Action {
    A,
    B,
    C,
    D,
    E,
    F,
    G
}
