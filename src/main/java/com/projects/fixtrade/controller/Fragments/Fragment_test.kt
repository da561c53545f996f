/*
 * Declares two file-private string constants and nothing else.
 */
package com.projects.fixtrade.controller.Fragments

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
