// Stand-in for the modelling environment's API: only the members this project calls.
package org.nlogo.agent;

public class Observer {
}
