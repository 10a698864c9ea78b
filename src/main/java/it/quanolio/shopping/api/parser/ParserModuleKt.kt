/*
 * Registers the row parser and five item parsers as Koin singletons, so each is built once, when
 * first requested, and then shared by every component that injects it.
 */
package it.quanolio.shopping.api.parser

import it.quanolio.shopping.api.parser.rows.RowsParser
import it.quanolio.shopping.api.parser.rows.items.activity.ActivityItemParser
import it.quanolio.shopping.api.parser.rows.items.competition.CompetitionItemParser
import it.quanolio.shopping.api.parser.rows.items.game.GameItemParser
import it.quanolio.shopping.api.parser.rows.items.post.PostItemParser
import it.quanolio.shopping.api.parser.rows.items.reward.RewardItemParser
import org.koin.dsl.module

val parsersModule = module {
    single { RowsParser() }
    single { PostItemParser() }
    single { RewardItemParser() }
    single { CompetitionItemParser() }
    single { ActivityItemParser() }
    // get() pulls the constructor argument from the Koin graph; resolution throws if no definition
    // of that type is registered.
    single { GameItemParser(get()) }
}
