/**
 * Annotates the root package with NeverNull.ByDefault from the utility nullability package.
 */
@NeverNull.ByDefault
package com.renlebex;

import com.renlebex.utility.nullability.NeverNull;
