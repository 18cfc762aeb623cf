/**
 * Annotates this whole package with NeverNull.ByDefault, imported from the utility nullability
 * package.
 */
@NeverNull.ByDefault
package com.renlebex.agent.builder;

import com.renlebex.utility.nullability.NeverNull;
