package com.synotor.fut17packopener.models;

/**
 * A card rarity group ("Non-Rare", "Rare" or "Special"). count holds the owned cards and
 * total all the cards of the group.
 */
public class CollectionSection extends NamedCounter {

    public CollectionSection(String name) {
        super(name);
    }
}
