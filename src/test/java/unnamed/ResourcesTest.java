/*
 * Checks Resources.formatMoney on amounts in cents, with grouping, a leading sign and decimals
 * that can be turned off, and checks that wrapIndex wraps at both ends.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ResourcesTest
{
	@Test
	public void moneyIsGroupedWithItsSignBeforeTheSymbol()
	{
		assertEquals("$1,234.56", Resources.formatMoney(123456, "$", ",", ".", true));
		assertEquals("-$1.50", Resources.formatMoney(-150, "$", ",", ".", true));
		assertEquals("$0.05", Resources.formatMoney(5, "$", ",", ".", true));
		// With decimals off, 100000000 cents prints as whole dollars.
		assertEquals("$1,000,000", Resources.formatMoney(100000000, "$", ",", ".", false));
	}

	@Test
	public void indexesWrapAtBothEnds()
	{
		// -1 wraps to the last index, 5, and 6 wraps to 0.
		assertEquals(5, Resources.wrapIndex(-1, 6));
		assertEquals(0, Resources.wrapIndex(6, 6));
	}
}
