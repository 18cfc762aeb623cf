/**
 * Annotates this package with NeverNull.ByDefault, imported from the agent's own utility
 * nullability package.
 */
@NeverNull.ByDefault
package com.renlebex.agent;

import com.renlebex.agent.utility.nullability.NeverNull;
